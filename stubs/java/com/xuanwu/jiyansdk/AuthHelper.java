/*
 * Stand-in for the JiYan one-click login SDK (a carrier sign-in service). It signs no one in:
 * startLoginActivity opens the authorization page (AuthActivity) for the number of the device's
 * SIM, and pressing login there hands the app a token that names that number ("jy-" + Base64 of
 * the number's UTF-8 digits) for the app's server to resolve. The SIM number is a setting:
 * SharedPreferences "jiyan_sdk", key "sim_number"; without one the SDK reports code NO_SIM.
 */
package com.xuanwu.jiyansdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.xuanwu.jiyansdk.ui.CustomUIConfig;
import com.xuanwu.jiyansdk.ui.LoginActivityCallback;
import com.xuanwu.jiyansdk.utils.CompletionCallback;
import com.xuanwu.jiyansdk.utils.JiYanException;
import com.xuanwu.jiyansdk.utils.NetworkInfo;
import com.xuanwu.jiyansdk.utils.OperatorType;
import com.xuanwu.jiyansdk.utils.Snoop;

import java.nio.charset.Charset;
import java.util.UUID;

public class AuthHelper {

    static final int NO_SIM = 1001;
    static final int COUNT_LIMIT = 1002;
    private static final String TAG = "JiYanSDK";

    private static boolean sDebug;
    private static int sIssued;
    static LoginActivityCallback sCallback;
    static AuthActivity sPage;

    /** Reads the SIM state; the callback gets the OperatorType, or NO_SIM as an exception. */
    public static void initJiYanSDK(Context context, CompletionCallback callback) {
        OperatorType operator = NetworkInfo.getOperatorType(context);
        log("init: operator " + operator);
        if (callback == null) {
            return;
        }
        if (operator == OperatorType.NOSIM) {
            callback.handler(null, noSim());
        } else {
            callback.handler(operator, null);
        }
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /** Opens the authorization page; extras (may be null) are added to its intent. */
    public static void startLoginActivity(Activity activity, Bundle extras, LoginActivityCallback callback) {
        if (TextUtils.isEmpty(simNumber(activity))) {
            log("startLoginActivity: no SIM");
            callback.aExceptionOccurred(noSim());
            return;
        }
        closeLoginActivity();
        sCallback = callback;
        Intent intent = new Intent(activity, AuthActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    public static void closeLoginActivity() {
        AuthActivity page = sPage;
        sPage = null;
        if (page != null) {
            page.finish();
        }
    }

    /** The open authorization page, or null. */
    public static Activity getLoginActivity() {
        return sPage;
    }

    static String simNumber(Context context) {
        String number = context.getSharedPreferences("jiyan_sdk", Context.MODE_PRIVATE).getString("sim_number", null);
        return number == null ? null : number.trim();
    }

    static JiYanException noSim() {
        return new JiYanException(NO_SIM, "no SIM card",
                "no SIM number (SharedPreferences jiyan_sdk / sim_number)");
    }

    /** Issues the token for the number and a fresh auth code (GlobalAuthInfo). */
    static String issueToken(String number) throws JiYanException {
        int limit = CustomUIConfig.loginCountLimit;
        if (limit > 0 && sIssued >= limit) {
            throw new JiYanException(COUNT_LIMIT, "login count limit reached",
                    sIssued + " tokens issued, loginCountLimit " + limit);
        }
        sIssued++;
        GlobalAuthInfo.sAuthCode = UUID.randomUUID().toString().replace("-", "");
        log("token issued for " + AuthActivity.mask(number));
        return "jy-" + Base64.encodeToString(number.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    static void log(String msg) {
        if (Snoop.callback != null) {
            Snoop.callback.i(TAG, msg);
        }
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }
}
