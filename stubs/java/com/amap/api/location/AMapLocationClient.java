/*
 * Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient). The stand-in
 * device's position is a setting: SharedPreferences "amap_stub", keys "lat" and "lng" (strings, map
 * coordinates) and, optionally, "address". startLocation reads it and hands a fix to the listener on
 * the main looper: once (once-location), or again every interval until stopLocation, reading the
 * setting afresh each time. With addresses on, the address parts come from the stand-in gazetteer
 * (GridAddressBook) and "address", when set, replaces the formatted address. With no usable
 * setting the listener gets a failure: error code 12, position 0,0.
 */
package com.amap.api.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.GridAddressBook;

public class AMapLocationClient {

    private static final String PREFS = "amap_stub";
    private static final int ERROR_NO_FIX = 12;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    private final Runnable mFix = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            AMapLocation location = readFix();
            if (mOption.isOnceLocation()) {
                mStarted = false;
            } else {
                mHandler.postDelayed(this, Math.max(1000, mOption.getInterval()));
            }
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option == null ? new AMapLocationClientOption() : option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mFix);
        mStarted = true;
        mHandler.post(mFix);
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mFix);
    }

    private AMapLocation readFix() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        AMapLocation location = new AMapLocation("amap_stub");
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(prefs.getString("lat", "").trim());
            lng = Double.parseDouble(prefs.getString("lng", "").trim());
        } catch (RuntimeException e) {
            location.setError(ERROR_NO_FIX, "no position in the amap_stub setting");
            return location;
        }
        if (!GridAddressBook.isValid(lat, lng)) {
            location.setError(ERROR_NO_FIX, "no position in the amap_stub setting");
            return location;
        }
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        if (mOption.isNeedAddress()) {
            GridAddressBook.Place place = GridAddressBook.lookup(lat, lng);
            String address = prefs.getString("address", null);
            location.setAddressParts(address != null && !address.isEmpty() ? address : place.formatted,
                    place.city, place.street, place.number, place.poiName);
        }
        return location;
    }
}
