package cn.dorsalia.yolo.iov.app.bmap.listener;

import com.amap.api.location.AMapLocation;

/**
 * Hears each location result of a LocationClient: a fix, or a failure (error code not 0,
 * position 0,0).
 */
public interface OnDeviceLocationListener {

    void onDeviceLocationLoaded(AMapLocation location);
}
