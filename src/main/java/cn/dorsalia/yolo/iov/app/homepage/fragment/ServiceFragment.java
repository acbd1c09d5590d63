/*
 * The home screen's service tab: the service web page, without the shared header.
 */
package cn.dorsalia.yolo.iov.app.homepage.fragment;

import android.os.Bundle;
import android.view.View;

import cn.dorsalia.yolo.iov.app.CommonWebFragment;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;

/**
 * A CommonWebFragment fixed to the service page; the home screen gets one from newInstance and
 * shows that page with the shared header hidden.
 */
public class ServiceFragment extends CommonWebFragment {

    public static ServiceFragment newInstance() {
        return new ServiceFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mStartUrl is set before loadWebView, so the field and the first load name the same
        // service page.
        mStartUrl = WebViewUrl.SERVICE;
        ViewUtils.gone(mCommonHeaderView);
        loadWebView(mStartUrl);
    }
}
