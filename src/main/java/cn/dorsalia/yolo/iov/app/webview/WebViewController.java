/*
 * Runs a web screen's WebView: loads the start page with the loading view up until it is drawn,
 * reports the page's title, and is the page's bridge to the app
 * (window.AndroidAPI.dorsalia_jsapi(json), a HeaderUpdateData): header commands go to the screen's
 * callback, "dorsalia_refresh" asks that the page be reloaded (or the url loaded) whenever the
 * screen is shown again, "dorsalia_will_do" names a page function to call when the screen is next
 * shown, "dorsalia_param" hands its param to the app (a ParamData on the global event bus, e.g.
 * the day picked on the calendar page). A file input of the page picks its files through another app; the result comes back
 * through onActivityResult.
 */
package cn.dorsalia.yolo.iov.app.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dorsalia.yolo.iov.app.sys.eventbus.EventBusManager;
import cn.dorsalia.yolo.iov.app.util.MyJsonUtils;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webview.data.HeaderUpdateData;
import cn.dorsalia.yolo.iov.app.webview.data.ParamData;
import cn.dorsalia.yolo.iov.app.webview.data.ResultEntity;

public class WebViewController {

    public static final int REQUEST_FILE_CHOOSER = 7001;

    public interface WebViewCallback {
        void onPageStarted(String url);

        void onTitleUpdate(String title);

        void onHeaderUpdate(HeaderUpdateData headerUpdateData);

        /** A page was loaded (for the page statistics). */
        void onStatsPage(String url);
    }

    private final Activity mActivity;
    private final WebView mWebView;
    private final View mLoadingLayout;
    private final String mStartUrl;
    private final WebViewCallback mCallback;

    private boolean mRefresh;
    private String mRefreshUrl;
    private String mWillDo;
    private ValueCallback<Uri[]> mFilePathCallback;

    /**
     * @param webView    the page's view (the fragment passes it again as popWebView)
     * @param loadingBg  the loading view's background, and progress its picture, shown with it
     */
    public WebViewController(Activity activity, RelativeLayout mainLayout, WebView webView, WebView popWebView,
                             View loadingLayout, LinearLayout loadingBg, ImageView progress, String url,
                             WebViewCallback callback) {
        mActivity = activity;
        mWebView = webView;
        mLoadingLayout = loadingLayout;
        mStartUrl = url;
        mCallback = callback;
    }

    public void loadStartPage() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(new AndroidAPI(), "AndroidAPI");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ViewUtils.visible(mLoadingLayout);
                mCallback.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ViewUtils.gone(mLoadingLayout);
                mCallback.onStatsPage(url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mCallback.onTitleUpdate(title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                try {
                    mActivity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                } catch (ActivityNotFoundException e) {
                    return false;
                }
                mFilePathCallback = filePathCallback;
                return true;
            }
        });
        mWebView.loadUrl(mStartUrl);
    }

    /**
     * Answers the page: its function success is called with the result as JSON.
     */
    public void setAPICallbackSuccess(String success, ResultEntity result) {
        if (MyTextUtils.isNotEmpty(success)) {
            mWebView.evaluateJavascript(success + "(" + MyJsonUtils.beanToJson(result) + ")", null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && mFilePathCallback != null) {
            boolean picked = resultCode == Activity.RESULT_OK && data != null && data.getData() != null;
            mFilePathCallback.onReceiveValue(picked ? new Uri[]{data.getData()} : null);
            mFilePathCallback = null;
        }
    }

    public boolean isRefresh() {
        return mRefresh;
    }

    public String getRefreshUrl() {
        return mRefreshUrl;
    }

    public void setRefreshUrl(String url) {
        mRefreshUrl = url;
    }

    public boolean isWillDo() {
        return MyTextUtils.isNotEmpty(mWillDo);
    }

    /**
     * Calls the page function the page asked for, once.
     */
    public void willDo() {
        mWebView.evaluateJavascript(mWillDo + "()", null);
        mWillDo = null;
    }

    /** The page's bridge; its calls come on a thread of the web view, so they go on to the UI thread. */
    public class AndroidAPI {
        @JavascriptInterface
        public void dorsalia_jsapi(String json) {
            final HeaderUpdateData data = MyJsonUtils.jsonToBean(json, HeaderUpdateData.class);
            if (data == null || data.type == null) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("dorsalia_refresh".equals(data.type)) {
                        mRefresh = true;
                        mRefreshUrl = data.url;
                    } else if ("dorsalia_will_do".equals(data.type)) {
                        mWillDo = data.success;
                    } else if ("dorsalia_param".equals(data.type)) {
                        ParamData paramData = new ParamData();
                        paramData.param = data.param;
                        EventBusManager.global().post(paramData);
                    } else {
                        mCallback.onHeaderUpdate(data);
                    }
                }
            });
        }
    }
}
