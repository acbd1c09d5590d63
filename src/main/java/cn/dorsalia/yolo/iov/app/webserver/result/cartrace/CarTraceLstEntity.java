/*
 * One page of the trip list, grouped by day, with the query for the next page and the car's
 * distance (km) and driving time (minutes) this month.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.cartrace;

import java.util.ArrayList;

public class CarTraceLstEntity {
    private ArrayList<CarTraceDtoByDays> resTraceDtoByDays;
    private CarTraceDto params;
    private String monthDistance;
    private String monthDuration;

    public ArrayList<CarTraceDtoByDays> getResTraceDtoByDays() {
        return resTraceDtoByDays;
    }

    public CarTraceDto getParams() {
        return params;
    }

    public String getMonthDistance() {
        return monthDistance;
    }

    public String getMonthDuration() {
        return monthDuration;
    }

    public void setResTraceDtoByDays(ArrayList<CarTraceDtoByDays> resTraceDtoByDays) {
        this.resTraceDtoByDays = resTraceDtoByDays;
    }
}
