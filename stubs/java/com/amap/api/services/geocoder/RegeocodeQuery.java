/*
 * Stand-in for AMap's RegeocodeQuery (com.amap.api.services.geocoder.RegeocodeQuery): the point to
 * reverse-geocode, a search radius in metres and the point's coordinate type.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint mPoint;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        mPoint = point;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }
}
