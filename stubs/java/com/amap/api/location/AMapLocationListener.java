/*
 * Stand-in for AMap's location listener (com.amap.api.location.AMapLocationListener): hears each
 * fix, or failure, of an AMapLocationClient on the main looper.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
