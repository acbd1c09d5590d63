/*
 * The count of push messages not yet read, shown as the app icon's badge.
 */
package cn.dorsalia.yolo.iov.app.push;

public final class NotifyManager {

    private static int sUnreadMsgNumber;

    private NotifyManager() {
    }

    public static synchronized void clearUnreadMsgNumber() {
        sUnreadMsgNumber = 0;
    }
}
