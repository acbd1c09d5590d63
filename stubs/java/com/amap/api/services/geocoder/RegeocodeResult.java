/*
 * Stand-in for AMap's RegeocodeResult (com.amap.api.services.geocoder.RegeocodeResult): the address
 * found for a query.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeAddress mAddress;

    RegeocodeResult(RegeocodeAddress address) {
        mAddress = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return mAddress;
    }
}
