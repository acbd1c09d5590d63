/*
 * Routes to the launch and home screens. The home screen reads no URL, so the routes that carry
 * one open it in the web page above home.
 */
package cn.dorsalia.yolo.iov.app.sys.navi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.dorsalia.yolo.iov.app.homepage.HomeActivity;
import cn.dorsalia.yolo.iov.app.launch.LaunchActivity;
import cn.dorsalia.yolo.iov.app.login.EditVerifyCodeActivity;
import cn.dorsalia.yolo.iov.app.login.HasQuestionActivity;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;

public class ActivityNavHome {

    static final Class<?> HOME = HomeActivity.class;

    private static final ActivityNavHome INSTANCE = new ActivityNavHome();

    static ActivityNavHome getInstance() {
        return INSTANCE;
    }

    public void startLaunchActivity(Activity activity, String url) {
        Intent intent = ActivityNav.intent(activity, LaunchActivity.class, null);
        IntentExtra.setContent(intent, url);
        activity.startActivity(intent);
    }

    /**
     * Home as the root of a new task: the launch and login screens below it go.
     */
    private Intent home(Activity activity) {
        return ActivityNav.intent(activity, HOME, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * @param clearTask true: home as the root of a new task; false: back to the home already open
     */
    public void startHomeActivity(Activity activity, boolean clearTask) {
        activity.startActivity(clearTask ? home(activity)
                : ActivityNav.intent(activity, HOME, null).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * Home, with the page at url (if any) open above it.
     */
    public void startHomeActivity(Activity activity, String url) {
        activity.startActivity(home(activity));
        if (MyTextUtils.isNotEmpty(url)) {
            ActivityNav.common().startCommonWebView(activity, url, null);
        }
    }

    public void startHomeActivityFromPush(Activity activity, String msgId, int msgType) {
        Intent intent = home(activity);
        intent.putExtra(IntentExtra.PUSH_MESSAGE_ID, msgId);
        intent.putExtra(IntentExtra.PUSH_MESSAGE_TYPE, msgType);
        activity.startActivity(intent);
    }

    /**
     * Home from an outside link: an app link (…ktrhost/open?url=…) opens the page its url
     * parameter names above home.
     */
    public void startHomeActivityWithExtraData(Activity activity, int msgType, String jumpUrl, String jumpMode, boolean isDismissLockScreen) {
        Intent intent = home(activity);
        intent.putExtra(IntentExtra.PUSH_MESSAGE_TYPE, msgType);
        intent.putExtra(IntentExtra.IS_DISMISS_LOCK_SCREEN, isDismissLockScreen);
        activity.startActivity(intent);
        String url = jumpUrl == null ? null : Uri.parse(jumpUrl).getQueryParameter("url");
        if (MyTextUtils.isNotEmpty(url)) {
            ActivityNav.common().startCommonWebView(activity, url, null);
        }
    }

    /**
     * The code screen for phone (IntentExtra CONTENT): sends a code and logs in with it. mode
     * (IntentExtra TYPE): 1 the login.
     */
    public void startEditVerifyCodeActivity(Activity activity, String phone, int mode, int requestCode) {
        Intent intent = ActivityNav.intent(activity, EditVerifyCodeActivity.class, null);
        IntentExtra.setContent(intent, phone);
        intent.putExtra(IntentExtra.TYPE, mode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The help centre.
     */
    public void startHasQuestionActivity(Activity activity) {
        activity.startActivity(ActivityNav.intent(activity, HasQuestionActivity.class, null));
    }
}
