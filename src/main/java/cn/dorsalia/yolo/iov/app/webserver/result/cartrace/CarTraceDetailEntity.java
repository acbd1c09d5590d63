/*
 * One trip in full: its figures and scores, its GPS points in order and its driving events.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.cartrace;

import java.util.ArrayList;
import java.util.List;

public class CarTraceDetailEntity {
    private TraceShowDetailEntity traceDetailInfo;
    private ArrayList<GpsLatLng> gpsDtos;
    private List<CarTraceAlarmEntity> alarmDtos;

    public TraceShowDetailEntity getTraceDetailInfo() {
        return traceDetailInfo;
    }

    public ArrayList<GpsLatLng> getGpsDtos() {
        return gpsDtos;
    }

    public List<CarTraceAlarmEntity> getAlarmDtos() {
        return alarmDtos;
    }
}
