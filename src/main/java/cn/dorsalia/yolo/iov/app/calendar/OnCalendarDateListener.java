/*
 * Told the day picked in the calendar's day view.
 */
package cn.dorsalia.yolo.iov.app.calendar;

public interface OnCalendarDateListener {
    void onDateClick(BaseDateEntity date);
}
