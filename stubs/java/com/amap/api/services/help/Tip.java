/*
 * Stand-in for AMap's input tip (com.amap.api.services.help.Tip): a suggested place for typed text,
 * with its name, point, district and address.
 */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {

    private final String mName;
    private final LatLonPoint mPoint;
    private final String mDistrict;
    private final String mAddress;

    Tip(String name, LatLonPoint point, String district, String address) {
        mName = name;
        mPoint = point;
        mDistrict = district;
        mAddress = address;
    }

    public String getName() {
        return mName;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getAddress() {
        return mAddress;
    }
}
