/*
 * The app's log: hands on to android.util.Log, and stays quiet when logging is switched off.
 */
package cn.dorsalia.yolo.iov.app.util;

/**
 * Passes each message to android.util.Log at the same level while enabled is true, and drops it
 * otherwise; a null message is logged as the text "null" through String.valueOf.
 */
public final class Log {

    /**
     * Read on every call, so setting it false silences all six methods at once, and setting it
     * true again restores them.
     */
    public static boolean enabled = true;

    private Log() {
    }

    public static void v(String tag, String msg) {
        if (enabled) {
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (enabled) {
            android.util.Log.e(tag, String.valueOf(msg), t);
        }
    }
}
