/*
 * The trips of one day in a trip-list page, newest first, with the day and weekday as shown.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.cartrace;

import java.util.ArrayList;

public class CarTraceDtoByDays {
    private String day;
    private String week;
    private ArrayList<TraceShowDetailEntity> traceDtos;

    public String getDay() {
        return day;
    }

    public String getWeek() {
        return week;
    }

    public ArrayList<TraceShowDetailEntity> getTraceDtos() {
        return traceDtos;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setTraceDtos(ArrayList<TraceShowDetailEntity> traceDtos) {
        this.traceDtos = traceDtos;
    }
}
