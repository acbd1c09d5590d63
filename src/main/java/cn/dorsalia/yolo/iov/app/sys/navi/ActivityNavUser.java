/*
 * Routes to the login and account screens. ActivityNav.user() and getInstance() are one object.
 */
package cn.dorsalia.yolo.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.dorsalia.yolo.iov.app.activity.MessageControlActivity;
import cn.dorsalia.yolo.iov.app.activity.SysPerManagerActivity;
import cn.dorsalia.yolo.iov.app.bmap.LocationSearchActivity;
import cn.dorsalia.yolo.iov.app.bmap.MapLocationChooseActivity;
import cn.dorsalia.yolo.iov.app.carsir.AskQuestionActivity;
import cn.dorsalia.yolo.iov.app.carsir.CarSirActivity;
import cn.dorsalia.yolo.iov.app.config.EnvConfigActivity;
import cn.dorsalia.yolo.iov.app.greencq.GreenCQActivity;
import cn.dorsalia.yolo.iov.app.login.LoginActivity;
import cn.dorsalia.yolo.iov.app.login.LoginByPasActivity;
import cn.dorsalia.yolo.iov.app.login.MainLoginActivity;
import cn.dorsalia.yolo.iov.app.message.MessageAndPushActivity;
import cn.dorsalia.yolo.iov.app.message.MessageCenterActivity;
import cn.dorsalia.yolo.iov.app.message.MessageListActivity;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.PageInfo;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;

public class ActivityNavUser {

    static final Class<?> MAIN_LOGIN = MainLoginActivity.class;
    static final Class<?> MESSAGE_CENTER = MessageCenterActivity.class;
    static final Class<?> CAR_SIR = CarSirActivity.class;
    static final Class<?> MAP_LOCATION_CHOOSE = MapLocationChooseActivity.class;
    static final Class<?> MESSAGE_AND_PUSH = MessageAndPushActivity.class;
    static final Class<?> MESSAGE_CONTROL = MessageControlActivity.class;
    static final Class<?> MESSAGE_LIST = MessageListActivity.class;
    static final Class<?> LOCATION_SEARCH = LocationSearchActivity.class;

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
     * The code login (phone number, then the code screen).
     */
    public void startLoginPhone(Context context, PageInfo from) {
        Intent intent = ActivityNav.intent(context, LoginActivity.class, from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The password login, the number (IntentExtra CONTENT) filled in.
     */
    public void startLoginByPass(Activity activity, String phone, PageInfo from) {
        Intent intent = ActivityNav.intent(activity, LoginByPasActivity.class, from);
        IntentExtra.setContent(intent, phone);
        activity.startActivity(intent);
    }

    /**
     * The backend environment setting (gateway, H5 hosts, file server).
     */
    public void startEnvConfig(Activity activity, PageInfo from) {
        activity.startActivity(ActivityNav.intent(activity, EnvConfigActivity.class, from));
    }

    /**
     * The question form for a car model (IntentExtra MODEL_ID).
     */
    public void startAskQuestionActivity(Activity activity, String modelId) {
        activity.startActivity(ActivityNav.intent(activity, AskQuestionActivity.class, null).putExtra(IntentExtra.MODEL_ID, modelId));
    }

    /**
     * Which of the app's permissions are granted.
     */
    public void startSysPerManagerActivity(Activity activity) {
        activity.startActivity(ActivityNav.intent(activity, SysPerManagerActivity.class, null));
    }

    /**
     * The push switches of the message centre.
     */
    public void starMessageAndPushActivity(Activity activity) {
        activity.startActivity(ActivityNav.intent(activity, MESSAGE_AND_PUSH, null));
    }

    /**
     * The switches of the car messages.
     */
    public void startMessageControlActivity(Activity activity) {
        activity.startActivity(ActivityNav.intent(activity, MESSAGE_CONTROL, null));
    }

    /**
     * A message list: type 0 car messages, 1 the secretary, 2 orders (IntentExtra TYPE).
     */
    public void startMessageListActivity(Activity activity, int type) {
        activity.startActivity(ActivityNav.intent(activity, MESSAGE_LIST, null).putExtra(IntentExtra.TYPE, type));
    }

    /**
     * The place search of the place picker; the picked place comes back as a LocationSearchEvent.
     */
    public void startLocationSearchActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(ActivityNav.intent(activity, LOCATION_SEARCH, null), requestCode);
    }

    /**
     * The star index page (green travel).
     */
    public void startGreenCQActivity(Activity activity) {
        activity.startActivity(ActivityNav.intent(activity, GreenCQActivity.class, null));
    }
}
