/*
 * Routes to the screens several areas share: the web page.
 */
package cn.dorsalia.yolo.iov.app.sys.navi;

import android.content.Context;
import android.content.Intent;

import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.PageInfo;

public class ActivityNavCommon {

    static final String WEB = "cn.dorsalia.yolo.iov.app.webview.CommonWebActivity";

    private static final ActivityNavCommon INSTANCE = new ActivityNavCommon();

    static ActivityNavCommon getInstance() {
        return INSTANCE;
    }

    /**
     * The web page at url, in the app's web screen.
     */
    public void startCommonWebView(Context context, String url, PageInfo from) {
        Intent intent = ActivityNav.intent(context, WEB, from);
        intent.putExtra(IntentExtra.URL, url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
