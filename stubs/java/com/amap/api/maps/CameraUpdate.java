/*
 * Stand-in for AMap's CameraUpdate: a camera change made by CameraUpdateFactory, worked out against
 * the camera and the view size when the map applies it.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    static final int NEW_LATLNG = 0;
    static final int ZOOM_TO = 1;
    static final int NEW_LATLNG_ZOOM = 2;
    static final int NEW_LATLNG_BOUNDS = 3;
    static final int NEW_LATLNG_BOUNDS_SIZE = 4;
    static final int SCROLL_BY = 5;

    final int type;
    LatLng latLng;
    float zoom;
    LatLngBounds bounds;
    int width;
    int height;
    int padding;
    float xPixel;
    float yPixel;

    CameraUpdate(int type) {
        this.type = type;
    }

    /** The camera after this update, for a view of viewWidth x viewHeight pixels. */
    CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight) {
        switch (type) {
            case NEW_LATLNG:
                return position(latLng, current.zoom);
            case ZOOM_TO:
                return position(current.target, zoom);
            case NEW_LATLNG_ZOOM:
                return position(latLng, zoom);
            case NEW_LATLNG_BOUNDS:
                return fit(viewWidth, viewHeight);
            case NEW_LATLNG_BOUNDS_SIZE:
                return fit(width, height);
            case SCROLL_BY:
                return position(MapProjection.offset(current, xPixel, yPixel), current.zoom);
            default:
                return current;
        }
    }

    private CameraPosition fit(int w, int h) {
        int fitW = Math.max(1, w - 2 * padding);
        int fitH = Math.max(1, h - 2 * padding);
        return position(MapProjection.centre(bounds), MapProjection.zoomToFit(bounds, fitW, fitH));
    }

    private static CameraPosition position(LatLng target, float zoom) {
        return new CameraPosition(target, MapProjection.clampZoom(zoom));
    }
}
