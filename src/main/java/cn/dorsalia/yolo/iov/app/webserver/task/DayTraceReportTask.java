/*
 * Fetches a car's report over a span (a day or a month): totals, scores and the trips with their
 * points.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.three.DayTraceReportEntity;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

/**
 * 车辆每日概况
 */
public class DayTraceReportTask extends BaseTask {

    public DayTraceReportTask(boolean needLogin, BodyJO body, MyAppServerCallBack<DayTraceReportEntity> callBack) {
        super(TaskType.GET, CarWebUrl.DAY_TRACE_REPORT, needLogin, body, callBack, null);
    }

    public static class BodyJO {
        public String carId;
        public long startTime;
        public long endTime;
    }
}
