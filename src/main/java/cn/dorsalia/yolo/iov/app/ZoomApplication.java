/*
 * The application: before any screen it sets up the app-wide state (the stored user and cars),
 * the user's local database and the backend's URLs from the environment setting.
 */
package cn.dorsalia.yolo.iov.app;

import android.app.Application;

import cn.dorsalia.yolo.iov.app.database.OpenHelperUserData;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.webserver.url.EnvUrlManager;

public class ZoomApplication extends Application {

    /**
     * Set by the code and password logins, so that the home screen that follows skips its
     * protection check once.
     */
    public static boolean isLoginByCodeOrPsw;

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.getInstance().init(this);
        OpenHelperUserData.init(this);
        EnvUrlManager.init();
    }
}
