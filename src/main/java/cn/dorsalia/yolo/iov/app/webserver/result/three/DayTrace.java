/*
 * A trip of the day report: distance (km), end points, start (starTime) and end times (ms);
 * appMapImgPath is the thumbnail file the report screen writes.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.three;

public class DayTrace {
    public String distance;
    public double startLatitude;
    public double startLongitude;
    public double endLatitude;
    public double endLongitude;
    public long starTime;
    public long endTime;
    public String appMapImgPath;
}
