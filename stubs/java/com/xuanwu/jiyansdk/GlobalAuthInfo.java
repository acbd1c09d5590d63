/* Stand-in for the JiYan one-click login SDK: the auth code that goes with the last token issued. */
package com.xuanwu.jiyansdk;

public class GlobalAuthInfo {

    static String sAuthCode;

    public static String getAuthCode() {
        return sAuthCode;
    }
}
