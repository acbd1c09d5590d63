/* Stand-in for the JiYan one-click login SDK: the SDK's log goes to the callback the app sets here. */
package com.xuanwu.jiyansdk.utils;

public class Snoop {

    public static SnoopCallback callback;

    public interface SnoopCallback {
        void i(String tag, String msg);
    }
}
