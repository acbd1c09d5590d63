/*
 * A GPS point of a trace or of the car's position, with the heading the device reported.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.cartrace;

import java.io.Serializable;

public class GpsLatLng implements Serializable {
    public double latitude;
    public double longitude;
    /** heading in degrees, 0 = north */
    public double direction;
    /** fix time in ms */
    public long gpsTime;
    /** km/h */
    public double speed;

    public GpsLatLng() {
    }

    public GpsLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLat() {
        return latitude;
    }

    public double getLng() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
