/*
 * Stand-in for AMap's GeocodeSearch (com.amap.api.services.geocoder.GeocodeSearch), reverse
 * geocoding only. The address is computed from the coordinates by the stand-in gazetteer
 * (GridAddressBook) and handed to the listener on the main looper with code 1000; a missing or
 * impossible point (|lat| > 90, |lng| > 180, NaN) is answered with a null result and code 1901.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.GridAddressBook;
import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    private static final int CODE_INVALID_PARAMETER = 1901;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGeocodeSearchListener listener = mListener;
                if (listener == null) {
                    return;
                }
                LatLonPoint point = query == null ? null : query.getPoint();
                if (point == null || !GridAddressBook.isValid(point.getLatitude(), point.getLongitude())) {
                    listener.onRegeocodeSearched(null, CODE_INVALID_PARAMETER);
                    return;
                }
                GridAddressBook.Place place = GridAddressBook.lookup(point.getLatitude(), point.getLongitude());
                RegeocodeAddress address = new RegeocodeAddress(place.formatted, place.township,
                        new StreetNumber(place.street, place.number));
                listener.onRegeocodeSearched(new RegeocodeResult(address), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
