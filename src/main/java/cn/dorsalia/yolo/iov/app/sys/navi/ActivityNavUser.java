/*
 * Routes to the login and account screens. ActivityNav.user() and getInstance() are one object.
 */
package cn.dorsalia.yolo.iov.app.sys.navi;

import android.app.Activity;
import android.content.Intent;

import cn.dorsalia.yolo.iov.app.sys.PageInfo;

public class ActivityNavUser {

    static final String MAIN_LOGIN = "cn.dorsalia.yolo.iov.app.login.MainLoginActivity";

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
}
