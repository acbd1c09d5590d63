/*
 * Stand-in for the JiYan one-click login SDK: the carrier of the device's SIM and the active
 * network. The SIM is a setting (SharedPreferences "jiyan_sdk": "sim_number", and "operator" =
 * CMCC, CUCC or CTCC, default CMCC); no number means no SIM. The network type comes from
 * ConnectivityManager. The no-argument forms use the context of the last call that passed one
 * (AuthHelper.initJiYanSDK passes the app's).
 */
package com.xuanwu.jiyansdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.TextUtils;

public class NetworkInfo {

    private static Context sContext;

    public static ActiveNetworkType getActiveNetworkType() {
        if (sContext == null) {
            return ActiveNetworkType.UNKNOW;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return ActiveNetworkType.UNKNOW;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return ActiveNetworkType.WIFI;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return ActiveNetworkType.CELLULAR;
            }
        } catch (SecurityException e) {
            // no ACCESS_NETWORK_STATE permission
        }
        return ActiveNetworkType.UNKNOW;
    }

    public static OperatorType getOperatorType() {
        return sContext == null ? OperatorType.UNKNOW : getOperatorType(sContext);
    }

    public static OperatorType getOperatorType(Context context) {
        sContext = context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("jiyan_sdk", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(sp.getString("sim_number", null))) {
            return OperatorType.NOSIM;
        }
        String operator = sp.getString("operator", "CMCC");
        for (OperatorType type : OperatorType.values()) {
            if (type.name().equalsIgnoreCase(operator) || operator.equals(OperatorType.getString(type))) {
                return type;
            }
        }
        return OperatorType.UNKNOW;
    }
}
