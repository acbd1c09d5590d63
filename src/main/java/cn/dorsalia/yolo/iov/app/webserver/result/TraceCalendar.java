/*
 * One calendar day: a long date and an int hasTrace flag.
 */
package cn.dorsalia.yolo.iov.app.webserver.result;

public class TraceCalendar {

    public long date;
    public int hasTrace;

}
