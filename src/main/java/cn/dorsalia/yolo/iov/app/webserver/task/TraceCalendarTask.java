/*
 * Fetches the car track calendar with a POST; the reply is a list of TraceCalendar entries.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.TraceCalendar;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

import java.util.ArrayList;

/**
 * 车辆轨迹日历
 *
 */

public class TraceCalendarTask extends BaseTask {


    public TraceCalendarTask(boolean needLogin, MyAppServerCallBack<ResJO> callBack) {
        // The body is null, so this request sends no car id and no date range.
        super(TaskType.POST, CarWebUrl.TRACE_CALENDAR, needLogin, null, callBack, null);
    }

    public static class ResJO {
        public ArrayList<TraceCalendar> calendars;
    }
}
