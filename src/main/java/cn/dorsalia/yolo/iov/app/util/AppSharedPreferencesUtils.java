/*
 * Per-user settings kept in SharedPreferences ("app_user_settings"), keyed by user id: the push
 * message a notification left for the app to open, and the home screen's pop-up ad with the
 * showings it has left.
 */
package cn.dorsalia.yolo.iov.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dorsalia.yolo.iov.app.webserver.result.PopUp;

public final class AppSharedPreferencesUtils {

    public static final String PREFS = "app_user_settings";
    private static final String PUSH_ENTITY = "push_entity_";
    private static final String POP_UP = "pop_up_";

    private AppSharedPreferencesUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void clearPushEntity(Context context, String userId) {
        sp(context).edit().remove(PUSH_ENTITY + userId).apply();
    }

    public static void savePopUp(Context context, String userId, PopUp popUp) {
        sp(context).edit().putString(POP_UP + userId, MyJsonUtils.beanToJson(popUp)).apply();
    }

    /**
     * The user's saved pop-up ad, or null when none is saved.
     */
    public static PopUp getPopUp(Context context, String userId) {
        String json = sp(context).getString(POP_UP + userId, null);
        return json == null ? null : MyJsonUtils.jsonToBean(json, PopUp.class);
    }
}
