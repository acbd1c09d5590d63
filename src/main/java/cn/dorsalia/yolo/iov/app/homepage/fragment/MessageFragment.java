/*
 * The home screen's message tab: the message centre web page, without the shared header.
 */
package cn.dorsalia.yolo.iov.app.homepage.fragment;

import android.os.Bundle;
import android.view.View;

import cn.dorsalia.yolo.iov.app.CommonWebFragment;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;

/**
 * A CommonWebFragment fixed to the message-centre page; the home screen gets one from newInstance
 * and shows that page with the shared header hidden.
 */
public class MessageFragment extends CommonWebFragment {

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The start URL goes into mStartUrl before loadWebView, so the field and the first load
        // both point at the message centre.
        mStartUrl = WebViewUrl.MESSAGE_CENTER;
        ViewUtils.gone(mCommonHeaderView);
        loadWebView(mStartUrl);
    }

    public void onVisible() {

    }
}
