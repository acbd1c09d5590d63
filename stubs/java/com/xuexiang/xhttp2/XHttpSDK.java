/* Stand-in for the XHttp2 library: keeps the settings the app makes at start-up; the app's requests go through its own OkHttp layer. */
package com.xuexiang.xhttp2;

import android.app.Application;

public class XHttpSDK {

    private static Application sApplication;
    private static String sDebugTag;

    public static void init(Application application) {
        sApplication = application;
    }

    /** Turns on debug logging under the given tag. */
    public static void debug(String tag) {
        sDebugTag = tag;
    }
}
