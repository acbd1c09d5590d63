/*
 * A trip as the trip list and the trip detail show it: device, times (ms), day and weekday, the
 * time span, distance (km), minutes, average speed, addresses and end points, fee, fuel per 100 km,
 * the note with its use flag (1 own use, 2 other), the six scores of the radar and the overall
 * score. In a list it also carries its GPS points for the thumbnail. type and appMapImgPath belong
 * to the list screen (a "day" header row, the thumbnail file).
 */
package cn.dorsalia.yolo.iov.app.webserver.result.cartrace;

import java.util.ArrayList;

public class TraceShowDetailEntity {
    private String did;
    private long accOnTime;
    private long accOffTime;
    private String day;
    private String week;
    private String time;
    private String distance;
    private String durationTotal;
    private String speedAverage;
    private String startAddr;
    private String endAddr;
    private double startLatitude;
    private double startLongitude;
    private double endLatitude;
    private double endLongitude;
    private String fee;
    private String fuelConsum;
    public String nodeText;
    public int useFlag;
    public Float phjsScore;
    public Float pljsScore;
    public Float dlfxzsScore;
    public Float xsskScore;
    public Float xssdScore;
    public Float zylzyScore;
    public String score;
    public String type;
    public String appMapImgPath;
    public ArrayList<GpsLatLng> gpsList;

    public String getDid() {
        return did;
    }

    public long getAccOnTime() {
        return accOnTime;
    }

    public long getAccOffTime() {
        return accOffTime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getTime() {
        return time;
    }

    public String getDistance() {
        return distance;
    }

    public String getDurationTotal() {
        return durationTotal;
    }

    public String getSpeedAverage() {
        return speedAverage;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public String getFee() {
        return fee;
    }

    public String getFuelConsum() {
        return fuelConsum;
    }

    public void setAccOnTime(long accOnTime) {
        this.accOnTime = accOnTime;
    }

    public void setAccOffTime(long accOffTime) {
        this.accOffTime = accOffTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDurationTotal(String durationTotal) {
        this.durationTotal = durationTotal;
    }

    public void setSpeedAverage(String speedAverage) {
        this.speedAverage = speedAverage;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }
}
