/*
 * Stand-in for AMap's LatLngBounds (com.amap.api.maps.model.LatLngBounds): the south-west and
 * north-east corners of a box in map coordinates.
 */
package com.amap.api.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
