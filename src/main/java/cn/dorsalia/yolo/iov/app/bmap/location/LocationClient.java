package cn.dorsalia.yolo.iov.app.bmap.location;

import android.content.Context;

import cn.dorsalia.yolo.com.zoom.android.geocoding.addressloader.GeoCodingAddressDO;
import cn.dorsalia.yolo.iov.app.bmap.listener.OnDeviceLocationListener;
import cn.dorsalia.yolo.iov.app.bmap.search.ZoomMapSearch;
import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.util.SharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * The device's location for the app. Each fix is reported to the rest of the app by storing it as
 * the last known location (SharedPreferencesUtils: the position for getLastLatlng, the position with
 * its address for getLocationData), then handed to the listener; a failed fix is only handed on.
 * Positions are map (GCJ-02) coordinates.
 */
public class LocationClient {

    private static final String TAG = "LocationClient";
    private static final long INTERVAL_MS = 2000;

    private final Context mContext;
    private final boolean mNeedAddress;
    private final boolean mContinuous;
    private AMapLocationClient mClient;
    private OnDeviceLocationListener mListener;

    /**
     * @param needAddress whether fixes carry their address
     * @param continuous  false: one fix per startLocation(); true: a fix every 2 s until stopLocation()
     */
    public LocationClient(Context context, boolean needAddress, boolean continuous) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mNeedAddress = needAddress;
        mContinuous = continuous;
        ZoomMapSearch.init(context);
    }

    public void setOnDeviceLocationListener(OnDeviceLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        if (mClient == null) {
            mClient = new AMapLocationClient(mContext);
            mClient.setLocationOption(new AMapLocationClientOption()
                    .setOnceLocation(!mContinuous)
                    .setNeedAddress(mNeedAddress)
                    .setInterval(INTERVAL_MS));
            mClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    onFix(location);
                }
            });
        }
        mClient.startLocation();
    }

    public void stopLocation() {
        if (mClient != null) {
            mClient.stopLocation();
        }
    }

    private void onFix(AMapLocation location) {
        if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            SharedPreferencesUtils.saveLastLatlng(mContext,
                    new GpsLatLng(location.getLatitude(), location.getLongitude()));
            SharedPreferencesUtils.saveLocationData(mContext, toAddress(location));
        } else if (location != null) {
            Log.e(TAG, "定位失败 " + location.getErrorCode() + " " + location.getErrorInfo());
        }
        if (mListener != null) {
            mListener.onDeviceLocationLoaded(location);
        }
    }

    private static GeoCodingAddressDO toAddress(AMapLocation location) {
        GeoCodingAddressDO address = new GeoCodingAddressDO();
        address.lat = location.getLatitude();
        address.lng = location.getLongitude();
        address.addressCity = location.getCity();
        address.addressBuilding = location.getPoiName();
        address.addressStreet = location.getStreet();
        address.addressStreetNumber = location.getStreetNum();
        address.addressFormatted = location.getAddress();
        return address;
    }
}
