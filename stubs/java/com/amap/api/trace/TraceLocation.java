/*
 * Stand-in for AMap's TraceLocation (com.amap.api.trace.TraceLocation): one recorded point handed to
 * the trace-correction service. The stand-in service uses only the position; speed (km/h), bearing
 * (degrees) and time (ms) are accepted as the SDK takes them.
 */
package com.amap.api.trace;

public class TraceLocation {

    private final double mLatitude;
    private final double mLongitude;

    public TraceLocation(double latitude, double longitude, float speed, float bearing, long time) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
