/*
 * A trip of the car-use diary: device, times (ms), the time span as shown, score, addresses,
 * distance (km), minutes, average speed and the GPS points its thumbnail is drawn from. mapImgPath
 * is the thumbnail file the diary screen writes.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.cartrace;

import java.util.ArrayList;

public class TraceDto {
    public String did;
    public long accOnTime;
    public long accOffTime;
    public String time;
    public int indexNumber;
    public String startAddr;
    public String endAddr;
    public String distance;
    public String durationTotal;
    public String speedAverage;
    public String mapImgPath;
    public ArrayList<GpsLatLng> gpsList;
}
