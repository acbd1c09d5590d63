/*
 * A day's driving summed over its trips: event counts, score, cost, fuel grade and the day's
 * distance (km), time (minutes), fuel (litres, and per 100 km) and speeds (km/h).
 */
package cn.dorsalia.yolo.iov.app.webserver.result.cartrace;

public class DayJournal {
    public int overSpeedTimes;
    public int decelerateTimes;
    public int accelerateTimes;
    public int sharpTurnTimes;
    public int indexNumber;
    public String totalCost;
    public String gasNo;
    public String totalDistance;
    public String totalDuration;
    public String totalOil;
    public String hundredOil;
    public String averageSpeed;
    public String maxSpeed;
}
