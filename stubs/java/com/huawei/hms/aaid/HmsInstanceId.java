/*
 * Stand-in for Huawei HMS Push (a cloud push service): there is no Huawei push service here,
 * so a token is never issued and getToken always fails with ApiException.
 */
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {

    private final Context mContext;

    private HmsInstanceId(Context context) {
        mContext = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException("HMS push service not available (app id " + appId + ", scope " + scope + ")");
    }
}
