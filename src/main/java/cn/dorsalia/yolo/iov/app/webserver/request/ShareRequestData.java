/*
 * What a share link is made for: a trip by its time window (startTime/endTime, ms), or a place by
 * its coordinates, street and address; the car's live position needs neither.
 */
package cn.dorsalia.yolo.iov.app.webserver.request;

public class ShareRequestData {
    public long startTime;
    public long endTime;
    public double longitude;
    public double latitude;
    public String street;
    public String address;
}
