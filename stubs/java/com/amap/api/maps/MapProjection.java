/*
 * Part of the AMap stand-in (not an SDK class): the stand-in map's projection. It is an
 * equirectangular projection around the camera target, scaled so that one pixel covers
 * 156543.03 / 2^zoom metres (the web-map scale at the equator), the same in x and y.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

final class MapProjection {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;
    /** Metres per degree of latitude (and of longitude at the equator), on the 6378137 m sphere. */
    static final double METRES_PER_DEGREE = 6378137.0 * Math.PI / 180.0;
    private static final double EQUATOR_METRES_PER_PIXEL_Z0 = 156543.03392804097;

    private MapProjection() {
    }

    static float clampZoom(float zoom) {
        if (Float.isNaN(zoom)) {
            return MIN_ZOOM;
        }
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double metresPerPixel(float zoom) {
        return EQUATOR_METRES_PER_PIXEL_Z0 / Math.pow(2, zoom);
    }

    private static double cosLat(double latitude) {
        return Math.max(1e-6, Math.cos(Math.toRadians(latitude)));
    }

    /** Writes the screen x, y of point into out for a view of w x h pixels. */
    static void toScreen(LatLng point, CameraPosition camera, int w, int h, float[] out) {
        double mpp = metresPerPixel(camera.zoom);
        double dx = (point.longitude - camera.target.longitude) * METRES_PER_DEGREE
                * cosLat(camera.target.latitude);
        double dy = (point.latitude - camera.target.latitude) * METRES_PER_DEGREE;
        out[0] = (float) (w / 2.0 + dx / mpp);
        out[1] = (float) (h / 2.0 - dy / mpp);
    }

    /** The point shown at pixel offset (dx, dy) from the view centre. */
    static LatLng offset(CameraPosition camera, double dx, double dy) {
        double mpp = metresPerPixel(camera.zoom);
        double lat = camera.target.latitude - dy * mpp / METRES_PER_DEGREE;
        double lng = camera.target.longitude
                + dx * mpp / (METRES_PER_DEGREE * cosLat(camera.target.latitude));
        return new LatLng(lat, lng);
    }

    /** The largest zoom at which bounds fit into w x h pixels. */
    static float zoomToFit(LatLngBounds bounds, int w, int h) {
        double midLat = (bounds.southwest.latitude + bounds.northeast.latitude) / 2;
        double dx = (bounds.northeast.longitude - bounds.southwest.longitude) * METRES_PER_DEGREE
                * cosLat(midLat);
        double dy = (bounds.northeast.latitude - bounds.southwest.latitude) * METRES_PER_DEGREE;
        double mpp = Math.max(dx / Math.max(1, w), dy / Math.max(1, h));
        if (mpp <= 0) {
            return MAX_ZOOM;
        }
        return clampZoom((float) (Math.log(EQUATOR_METRES_PER_PIXEL_Z0 / mpp) / Math.log(2)));
    }

    static LatLng centre(LatLngBounds bounds) {
        return new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
    }
}
