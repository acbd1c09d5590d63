/*
 * A trip of the day report: distance (km), end points, start (starTime) and end times (ms), its GPS
 * points; appMapImgPath is the thumbnail file the report screen writes.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.three;

import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

import java.util.List;

public class DayTrace {
    public String distance;
    public double startLatitude;
    public double startLongitude;
    public double endLatitude;
    public double endLongitude;
    public long starTime;
    public long endTime;
    public String appMapImgPath;
    public List<GpsLatLng> gpsList;
}
