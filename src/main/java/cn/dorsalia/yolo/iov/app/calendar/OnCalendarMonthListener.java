/*
 * Told the month picked in the calendar's month view.
 */
package cn.dorsalia.yolo.iov.app.calendar;

public interface OnCalendarMonthListener {
    void onMonthClick(BaseDateEntity month);
}
