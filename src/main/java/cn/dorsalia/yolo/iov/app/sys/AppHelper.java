/*
 * App-wide state: the logged-in user with the login token and each user's cars, the start-ad
 * and notification controllers. init must run once with a Context (the Application does it) for
 * the data to be kept across restarts.
 */
package cn.dorsalia.yolo.iov.app.sys;

import android.content.Context;
import android.os.Build;

import cn.dorsalia.yolo.iov.app.util.MyTextUtils;

public class AppHelper {

    private static AppHelper sInstance;

    private Context mContext;
    private UserData mUserData;
    private CarListData mCarListData;
    private final AdvertisingController mAdvertisingController = new AdvertisingController();

    private AppHelper() {
    }

    public static synchronized AppHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AppHelper();
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
        mUserData = new UserData(mContext);
        mCarListData = new CarListData(mContext);
    }

    public Context getContext() {
        return mContext;
    }

    public synchronized UserData getUserData() {
        if (mUserData == null) {
            mUserData = new UserData(null);
        }
        return mUserData;
    }

    public synchronized CarListData getCarListData() {
        if (mCarListData == null) {
            mCarListData = new CarListData(null);
        }
        return mCarListData;
    }

    public String getToken() {
        return getUserData().getToken();
    }

    /**
     * The logged-in user's id, or null when nobody is logged in.
     */
    public String getUserId() {
        return getUserData().getLoginUserData() == null ? null : getUserData().getLoginUserData().getUserId();
    }

    public AdvertisingController getAdvertisingController() {
        return mAdvertisingController;
    }

    public NotificationController getNotificationController() {
        return new NotificationController(mContext);
    }

    /**
     * Whether the system is Huawei's EMUI, which gets its pushes through Huawei's push service.
     */
    public boolean isEMUI() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public boolean existLoginUser() {
        return MyTextUtils.isNotEmpty(getToken()) && MyTextUtils.isNotEmpty(getUserId());
    }
}
