/*
 * The app's notifications in the status bar.
 */
package cn.dorsalia.yolo.iov.app.sys;

import android.app.NotificationManager;
import android.content.Context;

/**
 * AppHelper builds a new instance for each getNotificationController call, so this class keeps no
 * state beyond the context.
 */
public class NotificationController {

    private final Context mContext;

    NotificationController(Context context) {
        mContext = context;
    }

    public void cancelAllNotifications() {
        // The null check covers getSystemService returning null; cancelAll removes every
        // notification this app has posted.
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }
}
