package cn.dorsalia.yolo.iov.app.bmap.util;

import android.content.Context;

import cn.dorsalia.yolo.iov.app.bmap.model.MapRange;
import cn.dorsalia.yolo.iov.app.util.SharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * Map helpers: WGS-84 (device GPS) to the map's GCJ-02 coordinates, the box around points, and
 * distances.
 */
public class ZoomMapUtils {

    private static final double EARTH_RADIUS = 6371000;
    /** Semi-major axis and eccentricity squared of the Krasovsky 1940 ellipsoid used by GCJ-02. */
    private static final double GCJ_A = 6378245.0;
    private static final double GCJ_EE = 0.00669342162296594323;

    private ZoomMapUtils() {
    }

    /**
     * Converts a WGS-84 point to the map's coordinates (GCJ-02) in place and returns it. Points
     * outside China, where the map uses WGS-84 itself, are left as they are. A null point gives null.
     */
    public static GpsLatLng coordinateFromWgs84ToAMap(GpsLatLng point) {
        if (point == null) {
            return null;
        }
        double lat = point.latitude;
        double lng = point.longitude;
        if (outOfChina(lat, lng)) {
            return point;
        }
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - GCJ_EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((GCJ_A * (1 - GCJ_EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (GCJ_A / sqrtMagic * Math.cos(radLat) * Math.PI);
        point.latitude = lat + dLat;
        point.longitude = lng + dLng;
        return point;
    }

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /** The box around the points (null points skipped), or null when there is none. */
    public static MapRange getMapRange(List<GpsLatLng> points) {
        if (points == null) {
            return null;
        }
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        boolean any = false;
        for (GpsLatLng point : points) {
            if (point == null || Double.isNaN(point.latitude) || Double.isNaN(point.longitude)) {
                continue;
            }
            any = true;
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }
        return any ? new MapRange(minLat, maxLat, minLng, maxLng) : null;
    }

    /** Great-circle distance in metres. */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat2 - radLat1;
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * Metres from the user's last known location (SharedPreferencesUtils.getLastLatlng) to the map
     * point, or -1 when the user's location is unknown.
     */
    public static double getDistance(Context context, double lat, double lng) {
        GpsLatLng user = context == null ? null : SharedPreferencesUtils.getLastLatlng(context);
        if (user == null || (user.latitude == 0 && user.longitude == 0)) {
            return -1;
        }
        return getDistance(user.latitude, user.longitude, lat, lng);
    }

    /** The point of the list nearest to target, or null for an empty list or no target. */
    public static LatLng getNearPoint(List<LatLng> points, LatLng target) {
        if (points == null || target == null) {
            return null;
        }
        LatLng nearest = null;
        double best = Double.MAX_VALUE;
        for (LatLng point : points) {
            if (point == null) {
                continue;
            }
            double d = getDistance(point.latitude, point.longitude, target.latitude, target.longitude);
            if (d < best) {
                best = d;
                nearest = point;
            }
        }
        return nearest;
    }
}
