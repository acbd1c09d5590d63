/*
 * A cell of the calendar: the start of its day or month, in ms.
 */
package cn.dorsalia.yolo.iov.app.calendar;

public class BaseDateEntity {
    public long time;

    public BaseDateEntity() {
    }

    public BaseDateEntity(long time) {
        this.time = time;
    }
}
