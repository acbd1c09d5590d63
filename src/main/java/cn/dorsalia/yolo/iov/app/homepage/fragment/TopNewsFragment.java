/*
 * Shows the top-news web page inside the shared web fragment, with the common header hidden and
 * the web view background made transparent.
 */
package cn.dorsalia.yolo.iov.app.homepage.fragment;

import android.os.Bundle;
import android.view.View;

import cn.dorsalia.yolo.iov.app.CommonWebFragment;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;

public class TopNewsFragment extends CommonWebFragment {

    public static TopNewsFragment newInstance() {
        return new TopNewsFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A colour value of 0 is fully transparent, so whatever sits behind the web view shows
        // through.
        mWebView.setBackgroundColor(0);
        mStartUrl = WebViewUrl.TOP_NEWS;
        ViewUtils.gone(mCommonHeaderView);
        loadWebView(mStartUrl);
    }
}
