/*
 * Small app settings kept in SharedPreferences ("app_settings"): the agreement versions the user
 * accepted, whether the user agreed to the app's use at all, the last login and the device's last
 * known location (map coordinates) with its address.
 */
package cn.dorsalia.yolo.iov.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dorsalia.yolo.com.zoom.android.geocoding.addressloader.GeoCodingAddressDO;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

public final class SharedPreferencesUtils {

    public static final String PREFS = "app_settings";
    private static final String CONCEAL_ID = "conceal_id";
    private static final String SERVICE_ID = "service_id";
    private static final String AGREED = "agreed";
    private static final String LAST_LOGIN_USERNAME = "last_login_username";
    private static final String PSW = "psw";
    private static final String LAST_LATLNG = "last_latlng";
    private static final String LOCATION_DATA = "location_data";

    private SharedPreferencesUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getConcealId(Context context) {
        return sp(context).getString(CONCEAL_ID, null);
    }

    public static void saveConcealId(Context context, String concealId) {
        sp(context).edit().putString(CONCEAL_ID, concealId).apply();
    }

    public static String getServiceId(Context context) {
        return sp(context).getString(SERVICE_ID, null);
    }

    public static void saveServiceId(Context context, String serviceId) {
        sp(context).edit().putString(SERVICE_ID, serviceId).apply();
    }

    /**
     * Records that the user agreed to the agreements, after which the app may ask for its
     * permissions.
     */
    public static void agreeList(Context context) {
        sp(context).edit().putBoolean(AGREED, true).apply();
    }

    public static boolean isCheckPermission(Context context) {
        return sp(context).getBoolean(AGREED, false);
    }

    public static void setLastLoginUsername(Context context, String username) {
        sp(context).edit().putString(LAST_LOGIN_USERNAME, username).apply();
    }

    public static void setPsw(Context context, String psw) {
        sp(context).edit().putString(PSW, psw).apply();
    }

    public static void saveLastLatlng(Context context, GpsLatLng latLng) {
        sp(context).edit().putString(LAST_LATLNG, MyJsonUtils.beanToJson(latLng)).apply();
    }

    /**
     * The device's last known position, or null when none is known.
     */
    public static GpsLatLng getLastLatlng(Context context) {
        String json = sp(context).getString(LAST_LATLNG, null);
        return json == null ? null : MyJsonUtils.jsonToBean(json, GpsLatLng.class);
    }

    public static void saveLocationData(Context context, GeoCodingAddressDO address) {
        sp(context).edit().putString(LOCATION_DATA, MyJsonUtils.beanToJson(address)).apply();
    }

    /**
     * The device's last known position with its address, or null when none is known.
     */
    public static GeoCodingAddressDO getLocationData(Context context) {
        String json = sp(context).getString(LOCATION_DATA, null);
        return json == null ? null : MyJsonUtils.jsonToBean(json, GeoCodingAddressDO.class);
    }
}
