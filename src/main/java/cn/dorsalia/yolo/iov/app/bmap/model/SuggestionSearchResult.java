/*
 * Holds one suggestion as a fixed value: the constructor sets all four fields once, and each
 * getter returns its field unchanged, so a result cannot change after it is built.
 */
package cn.dorsalia.yolo.iov.app.bmap.model;

import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

/**
 * One suggested place for a keyword: its name, position (map coordinates), district and address.
 */
public class SuggestionSearchResult {

    private final String mKeyString;
    private final GpsLatLng mLocation;
    private final String mDistrict;
    private final String mAddress;

    public SuggestionSearchResult(String keyString, GpsLatLng location, String district, String address) {
        mKeyString = keyString;
        mLocation = location;
        mDistrict = district;
        mAddress = address;
    }

    public String getKeyString() {
        return mKeyString;
    }

    /**
     * Returns the reference the constructor received, not a copy; ZoomMapSearch builds a new
     * GpsLatLng from each tip's point.
     */
    public GpsLatLng getLocation() {
        return mLocation;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getAddress() {
        return mAddress;
    }
}
