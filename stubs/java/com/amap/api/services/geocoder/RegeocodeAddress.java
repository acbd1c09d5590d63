/*
 * Stand-in for AMap's RegeocodeAddress (com.amap.api.services.geocoder.RegeocodeAddress): the
 * address the stand-in geocoder computed for a point (see GridAddressBook).
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String mFormatAddress;
    private final String mTownship;
    private final StreetNumber mStreetNumber;

    RegeocodeAddress(String formatAddress, String township, StreetNumber streetNumber) {
        mFormatAddress = formatAddress;
        mTownship = township;
        mStreetNumber = streetNumber;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }

    public String getTownship() {
        return mTownship;
    }

    public StreetNumber getStreetNumber() {
        return mStreetNumber;
    }
}
