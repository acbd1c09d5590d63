/* Stand-in for the JPush Android client (a cloud push service): keeps the settings; no push channel is opened. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean sDebugMode;
    private static Context sContext;

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
