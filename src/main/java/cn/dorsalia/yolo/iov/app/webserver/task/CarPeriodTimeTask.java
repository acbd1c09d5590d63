/*
 * Asks, with a GET, for the time span of a car's recorded tracks; the reply gives start and end
 * timestamps plus an rsUrl string.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

/**
 * 获取有轨迹的日期
 *
 */

public class CarPeriodTimeTask extends BaseTask {

    /**
     * The body is typed Object rather than BodyJO, so any request entry compiles; BodyJO, with
     * carId and endTime, is the shape declared alongside.
     */
    public CarPeriodTimeTask(boolean needLogin, Object body, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.GET, CarWebUrl.findCarPeriodTime, needLogin, body, callBack, null);
    }

    public static class BodyJO {
        public String carId;
        public long endTime;
    }

    public static final class ResJO {
        public long start;
        public long end;
        public String rsUrl;
    }
}
