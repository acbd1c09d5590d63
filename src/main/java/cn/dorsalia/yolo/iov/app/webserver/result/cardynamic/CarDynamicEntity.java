/*
 * The car's live state: acc (0 parked, 1 driving, 2 offline, 3 device not yet online, 4 device
 * unplugged, 5 no device bound), the trace being driven with the points the client does not have
 * yet, the cursor for the next poll, and the figures of the drive so far (Strings, null when
 * unknown).
 */
package cn.dorsalia.yolo.iov.app.webserver.result.cardynamic;

import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

import java.util.ArrayList;

public class CarDynamicEntity {
    private int acc;
    private CarDynamicDto params;
    private String traceId;
    private ArrayList<GpsLatLng> gpsInfos;
    /** minutes driven, or minutes offline when acc is 2 */
    public String durationTotal300;
    /** km/h */
    public String averageSpeed300;
    /** km */
    public String distance300;
    /** litres per 100 km */
    public String oil300;
    /** the current speed, km/h */
    public String carSpeed300;

    public int getAcc() {
        return acc;
    }

    public CarDynamicDto getParams() {
        return params;
    }

    public String getTraceId() {
        return traceId;
    }

    public ArrayList<GpsLatLng> getGpsInfos() {
        return gpsInfos;
    }
}
