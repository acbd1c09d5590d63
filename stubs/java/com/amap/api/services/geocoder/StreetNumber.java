/*
 * Stand-in for AMap's StreetNumber (com.amap.api.services.geocoder.StreetNumber): the street and
 * door number of a reverse-geocoded address.
 */
package com.amap.api.services.geocoder;

public class StreetNumber {

    private final String mStreet;
    private final String mNumber;

    StreetNumber(String street, String number) {
        mStreet = street;
        mNumber = number;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getNumber() {
        return mNumber;
    }
}
