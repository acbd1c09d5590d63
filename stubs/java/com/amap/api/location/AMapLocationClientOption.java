/*
 * Stand-in for AMap's AMapLocationClientOption: one fix or repeated fixes every interval (ms), and
 * whether fixes carry an address.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    private boolean mOnceLocation;
    private boolean mNeedAddress = true;
    private long mInterval = 2000;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return mOnceLocation;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return mNeedAddress;
    }

    public AMapLocationClientOption setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }
}
