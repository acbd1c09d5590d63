/*
 * The web view of the home screen's pop-up ad. The page talks to the app through
 * window.AndroidAPI.dorsalia_jsapi(json): {"type":"dorsalia_close_ad"} closes the ad.
 */
package cn.dorsalia.yolo.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebView extends WebView {

    public interface MyWebCallback {
        void closeAd();
    }

    private MyWebCallback mMyWebCallback;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setBackgroundColor(0);
        addJavascriptInterface(new AndroidAPI(), "AndroidAPI");
    }

    public void setMyWebCallback(MyWebCallback callback) {
        mMyWebCallback = callback;
    }

    /** The page's bridge; its calls come on a thread of the web view, so they go on to the UI thread. */
    public class AndroidAPI {
        @JavascriptInterface
        public void dorsalia_jsapi(String json) {
            String type;
            try {
                type = new JSONObject(json).optString("type");
            } catch (JSONException e) {
                return;
            }
            if ("dorsalia_close_ad".equals(type)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mMyWebCallback != null) {
                            mMyWebCallback.closeAd();
                        }
                    }
                });
            }
        }
    }
}
