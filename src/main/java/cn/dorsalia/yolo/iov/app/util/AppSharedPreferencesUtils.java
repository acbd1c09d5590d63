/*
 * Per-user settings kept in SharedPreferences ("app_user_settings"), keyed by user id: the push
 * message a notification left for the app to open.
 */
package cn.dorsalia.yolo.iov.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppSharedPreferencesUtils {

    public static final String PREFS = "app_user_settings";
    private static final String PUSH_ENTITY = "push_entity_";

    private AppSharedPreferencesUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void clearPushEntity(Context context, String userId) {
        sp(context).edit().remove(PUSH_ENTITY + userId).apply();
    }
}
