/*
 * The logged-in user and the login token, kept in SharedPreferences so that they survive a
 * restart.
 */
package cn.dorsalia.yolo.iov.app.sys;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dorsalia.yolo.iov.app.util.MyJsonUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.user.UserInfoEntity;

public class UserData {

    private static final String PREFS = "app_user";
    private static final String KEY_USER = "login_user";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences mPrefs;
    private UserInfoEntity mUser;
    private String mToken;

    UserData(Context context) {
        mPrefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (mPrefs != null) {
            mToken = mPrefs.getString(KEY_TOKEN, null);
            String json = mPrefs.getString(KEY_USER, null);
            mUser = json == null ? null : MyJsonUtils.jsonToBean(json, UserInfoEntity.class);
        }
    }

    public synchronized UserInfoEntity getLoginUserData() {
        return mUser;
    }

    public synchronized String getToken() {
        return mToken;
    }

    /**
     * Stores a new login: its token and the user it belongs to.
     */
    public synchronized void login(String token, UserInfoEntity user) {
        mToken = token;
        mUser = user;
        save();
    }

    /**
     * Replaces the profile of the logged-in user, keeping the token.
     */
    public synchronized void setLoginUserData(UserInfoEntity user) {
        mUser = user;
        save();
    }

    public synchronized void logout() {
        mToken = null;
        mUser = null;
        save();
    }

    private void save() {
        if (mPrefs != null) {
            mPrefs.edit().putString(KEY_TOKEN, mToken)
                    .putString(KEY_USER, mUser == null ? null : MyJsonUtils.beanToJson(mUser)).apply();
        }
    }
}
