/*
 * The home screen's pop-up ad, kept per user: a new ad replaces the saved one with its full count
 * of showings, the same ad again keeps the count left.
 */
package cn.dorsalia.yolo.iov.app.util;

import android.content.Context;
import android.text.TextUtils;

import cn.dorsalia.yolo.iov.app.webserver.result.PopUp;

public final class AdUtils {

    private AdUtils() {
    }

    /**
     * Saves the fetched ad for the user unless it is the one saved already; true when the saved
     * ad has showings left.
     */
    public static boolean savePopAd(Context context, String userId, PopUp popUp, int type) {
        PopUp saved = AppSharedPreferencesUtils.getPopUp(context, userId);
        if (saved == null || !TextUtils.equals(saved.html, popUp.html)) {
            AppSharedPreferencesUtils.savePopUp(context, userId, popUp);
            saved = popUp;
        }
        return saved.radio > 0;
    }
}
