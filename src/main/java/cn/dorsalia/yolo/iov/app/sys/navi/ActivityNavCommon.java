/*
 * Routes to the screens several areas share: the web page.
 */
package cn.dorsalia.yolo.iov.app.sys.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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
        startCommonWebView(context, 0, url, from);
    }

    /**
     * As startCommonWebView(Context, String, PageInfo), with the web screen's type (IntentExtra
     * TYPE; 0 the plain page).
     */
    public void startCommonWebView(Context context, int type, String url, PageInfo from) {
        Intent intent = ActivityNav.intent(context, WEB, from);
        intent.putExtra(IntentExtra.URL, url);
        intent.putExtra(IntentExtra.TYPE, type);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The page for one car: the car's id goes along as the carId parameter.
     */
    public void startCommonWebView(Context context, String url, String carId, PageInfo from) {
        startCommonWebView(context, 0, withCarId(url, carId), from);
    }

    public void startCommonWebView(Context context, String url, int type, String carId, PageInfo from) {
        startCommonWebView(context, type, withCarId(url, carId), from);
    }

    private static String withCarId(String url, String carId) {
        if (url == null || carId == null) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("carId", carId).build().toString();
    }
}
