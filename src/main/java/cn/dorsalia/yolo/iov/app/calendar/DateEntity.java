/*
 * A day that holds records, with the distance driven that day; days that hold messages are marked
 * with a distance of 1.
 */
package cn.dorsalia.yolo.iov.app.calendar;

public class DateEntity extends BaseDateEntity {
    public double totalDistance;

    public DateEntity(long day) {
        super(day);
    }
}
