/*
 * A car's report over a day or a month: distance (km), fee (元), driving minutes, average speed
 * (km/h), fuel per 100 km, the overall score (null without trips), the six scores of the radar and
 * the trips.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.three;

import java.util.ArrayList;

public class DayTraceReportEntity {
    public String distance;
    public String fee;
    public String duration;
    public String speedAverage;
    public String fuelConsum;
    public String score;
    public float phjsScore;
    public float pljsScore;
    public float dlfxzsScore;
    public float xsskScore;
    public float xssdScore;
    public float zylzyScore;
    public ArrayList<DayTrace> traces;
}
