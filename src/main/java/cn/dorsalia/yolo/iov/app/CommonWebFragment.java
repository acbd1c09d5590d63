/*
 * Hosts a web page inside a screen that has a header bar and loading views, and lets the page
 * change that header. onCreateView inflates the layout and fills the bound view fields.
 * onViewCreated makes the Back key step back through the page's history. A subclass then calls
 * loadWebView, which builds a WebViewController from those views and routes its callbacks into the
 * header. The controller is shared by later lifecycle calls: onResume asks it whether to reload or
 * run a queued action, and onActivityResult passes results to it, so loadWebView must run before
 * either of them needs it.
 */
package cn.dorsalia.yolo.iov.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.ui.CommonHeaderView;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webview.WebViewController;
import cn.dorsalia.yolo.iov.app.webview.data.HeaderUpdateData;
import cn.dorsalia.yolo.iov.app.webview.data.ResultEntity;

public class CommonWebFragment extends BaseFragment{
    @BindView(R.id.header_layout)
    public CommonHeaderView mCommonHeaderView;
    @BindView(R.id.header_center_title)
    TextView mHeaderCenterTitle;
    @BindView(R.id.header_left_title)
    TextView mHeaderLeftTitle;
    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.load_web_wv)
    public WebView mWebView;
    @BindView(R.id.loading_layout)
    View mLoadingLayout;
    @BindView(R.id.loading_bg)
    LinearLayout mLoadingBg;
    @BindView(R.id.loading)
    ImageView mProgressBar;
    protected WebViewController mWebViewController;
    protected String mStartUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment framework adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.common_webview_act, container, false);
        // Fills every @BindView field from this view; the fields below are null until this call
        // returns.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Handles Back only on ACTION_DOWN and only while the WebView has history: returning true
        // consumes the key, while returning false lets the host handle Back as usual, for example
        // when the first page is showing.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {

                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    protected void loadWebView(String url){
        // The controller gets the bound container, the WebView, the loading views and the start
        // URL, so it can only be built once the views are bound; its callback sends page events
        // back to this fragment's header.
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mLoadingLayout,mLoadingBg,  mProgressBar , url, new WebViewController.WebViewCallback() {
            @Override
            public void onPageStarted(String url) {
            }

            @Override
            public void onTitleUpdate(String title) {
                // The page's title is copied into the header's title.
                setHeaderTitle(title);
            }

            @Override
            public void onHeaderUpdate(HeaderUpdateData headerUpdateData) {
                // A null request is ignored, and so is any type the switch below does not list.
                if(headerUpdateData == null){
                    return;
                }
                switch (headerUpdateData.type){
                    case "dorsalia_status_bar_height":
                        // Replies to the page through the controller, using the request's success
                        // handle, a ResultEntity with code 1 and the status bar height as a
                        // string; a height of 72 becomes ResultEntity(1, "72").
                        int statusBar = ViewUtils.getStatusBarHeight(mActivity);
                        mWebViewController.setAPICallbackSuccess(headerUpdateData.success, new ResultEntity( 1, String.valueOf(statusBar)));
                        break;
                    case "dorsalia_change_statusbar_style":
                        // A true style sets a black header background and a false style sets a
                        // white one.
                        if(headerUpdateData.style){
                            setHeaderBackground(R.color.black);
                        }else{
                            setHeaderBackground(R.color.white);
                        }
                        break;
                    case "dorsalia_change_bar_color":
                        // An empty color is ignored. Color.parseColor accepts forms such as
                        // "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException for
                        // anything else, which is caught so that bad input leaves the bar as it
                        // was.
                        if(MyTextUtils.isNotEmpty(headerUpdateData.color)) {
                            try {
                                setHeaderBackgroundForHex(Color.parseColor(headerUpdateData.color));
                            } catch (IllegalArgumentException e) {
                                // not a colour: the bar keeps its own
                            }
                        }
                        break;
                    case "dorsalia_change_bar_tintcolor":
                        if(MyTextUtils.isNotEmpty(headerUpdateData.color)) {
                            try {
                                // The tint is applied to the centre title only; the left title
                                // keeps its color.
                                mHeaderCenterTitle.setTextColor(Color.parseColor(headerUpdateData.color));
                            } catch (IllegalArgumentException e) {
                                // not a colour: the title keeps its own
                            }
                        }
                        break;
                    case "dorsalia_change_bar_visible":
                        // Hiding uses GONE, so the header also gives up its space in the layout.
                        mCommonHeaderView.setVisibility(headerUpdateData.visible ? View.VISIBLE : View.GONE);
                        break;
                }
            }

            @Override
            public void onStatsPage(String url) {

            }
        });

        // The start page is loaded only after the field has been assigned, because the callbacks
        // above read mWebViewController.
        mWebViewController.loadStartPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the controller, which assumes loadWebView has already created
        // it.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the controller asks for a refresh, a stored refresh URL takes priority over a plain
        // reload. Clearing it to "" afterwards means that a later refresh reloads the current page
        // instead of loading that URL again.
        if (mWebViewController != null && mWebViewController.isRefresh()) {
            if (MyTextUtils.isNotEmpty(mWebViewController.getRefreshUrl())){
                mWebView.loadUrl(mWebViewController.getRefreshUrl());
                mWebViewController.setRefreshUrl("");
            }else {
                mWebView.reload();
            }
        }
        // A pending action queued on the controller runs after any refresh has been started.
        if (mWebViewController != null && mWebViewController.isWillDo()) {
            mWebViewController.willDo();
        }
    }

    @Override
    public void onDestroy() {
        mWebViewController = null;
        super.onDestroy();
    }
}
