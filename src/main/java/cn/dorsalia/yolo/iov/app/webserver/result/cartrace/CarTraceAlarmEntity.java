/*
 * A driving event on a trip (alarmId: 1 rapid acceleration, 2 rapid deceleration, 3 sharp turn,
 * 4 speeding) and where it happened; the trip screen moves it onto the drawn line.
 */
package cn.dorsalia.yolo.iov.app.webserver.result.cartrace;

public class CarTraceAlarmEntity {
    private int alarmId;
    private double latitude;
    private double longitude;

    public int getAlarmId() {
        return alarmId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
