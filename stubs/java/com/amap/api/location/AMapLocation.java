/*
 * Stand-in for AMap's AMapLocation (com.amap.api.location.AMapLocation): a fix in the map's
 * coordinates with its address parts, or a failure (error code not 0, position 0,0).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;

    private int mErrorCode = LOCATION_SUCCESS;
    private String mErrorInfo = "success";
    private String mAddress = "";
    private String mCity = "";
    private String mStreet = "";
    private String mStreetNum = "";
    private String mPoiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCity() {
        return mCity;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getStreetNum() {
        return mStreetNum;
    }

    public String getPoiName() {
        return mPoiName;
    }

    /**
     * AMap's AMapLocation has public setters such as setErrorCode and setErrorInfo; this stub
     * offers only this package-private pair.
     */
    void setError(int code, String info) {
        mErrorCode = code;
        mErrorInfo = info;
    }

    void setAddressParts(String address, String city, String street, String streetNum, String poiName) {
        mAddress = address;
        mCity = city;
        mStreet = street;
        mStreetNum = streetNum;
        mPoiName = poiName;
    }
}
