/*
 * Shows the community web page inside the common web fragment: once the base view exists, it sets
 * the start URL, hides the shared header and loads the page.
 */
package cn.dorsalia.yolo.iov.app.homepage.fragment;

import android.os.Bundle;
import android.view.View;

import cn.dorsalia.yolo.iov.app.CommonWebFragment;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;

public class SheQuFragment extends CommonWebFragment {

    public static SheQuFragment newInstance() {
        return new SheQuFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStartUrl = WebViewUrl.COMMUNITY;
        ViewUtils.gone(mCommonHeaderView);
        loadWebView(mStartUrl);
    }

    public void onVisible() {

    }
}
