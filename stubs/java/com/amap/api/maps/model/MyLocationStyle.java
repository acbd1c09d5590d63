/*
 * Stand-in for AMap's MyLocationStyle: the colours of the accuracy circle drawn around the device's
 * position when the location layer is on (AMap.setMyLocationEnabled). A transparent fill and stroke
 * hide the circle.
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {

    private int mRadiusFillColor = 0x220A84FF;
    private int mStrokeColor = 0x660A84FF;

    public MyLocationStyle radiusFillColor(int color) {
        mRadiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public int getRadiusFillColor() {
        return mRadiusFillColor;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }
}
