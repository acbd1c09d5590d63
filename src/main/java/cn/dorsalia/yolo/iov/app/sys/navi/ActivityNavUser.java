/*
 * Routes to the login and account screens. ActivityNav.user() and getInstance() are one object.
 */
package cn.dorsalia.yolo.iov.app.sys.navi;

import android.app.Activity;
import android.content.Intent;

import cn.dorsalia.yolo.iov.app.greencq.GreenCQActivity;
import cn.dorsalia.yolo.iov.app.sys.PageInfo;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;

public class ActivityNavUser {

    static final String MAIN_LOGIN = "cn.dorsalia.yolo.iov.app.login.MainLoginActivity";
    static final String MESSAGE_CENTER = "cn.dorsalia.yolo.iov.app.message.MessageCenterActivity";
    static final String CAR_SIR = "cn.dorsalia.yolo.iov.app.carsir.CarSirActivity";
    static final String MAP_LOCATION_CHOOSE = "cn.dorsalia.yolo.iov.app.bmap.MapLocationChooseActivity";

    private static final ActivityNavUser INSTANCE = new ActivityNavUser();

    public static ActivityNavUser getInstance() {
        return INSTANCE;
    }

    /**
     * The login entry: the one-click login screen.
     */
    public void startLogin(Activity activity, PageInfo from) {
        activity.startActivity(ActivityNav.intent(activity, MAIN_LOGIN, from).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public void startMessageCenterActivity(Activity activity) {
        activity.startActivity(ActivityNav.intent(activity, MESSAGE_CENTER, null));
    }

    public void startCarSirActivity(Activity activity) {
        activity.startActivity(ActivityNav.intent(activity, CAR_SIR, null));
    }

    /**
     * The place picker; its result carries the place as "lng','lat','title','address".
     */
    public void startMapLocationChooseActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(ActivityNav.intent(activity, MAP_LOCATION_CHOOSE, null), requestCode);
    }

    /**
     * The user's profile page.
     */
    public void startUserInfoActivity(Activity activity) {
        ActivityNav.common().startCommonWebView(activity, WebViewUrl.INFO_PERFECTION, null);
    }

    /**
     * The star index page (green travel).
     */
    public void startGreenCQActivity(Activity activity) {
        activity.startActivity(ActivityNav.intent(activity, GreenCQActivity.class, null));
    }
}
