/*
 * Stand-in for AMap's CameraPosition (com.amap.api.maps.model.CameraPosition): where the map camera
 * looks (target) and its zoom level. The stand-in map never tilts or rotates.
 */
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
