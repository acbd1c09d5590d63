/*
 * Deletes one trip, named by its end time; id is the trip's car or device (callers pass either),
 * or null for any of the user's cars. ResJO is empty.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

/**
 * 删除轨迹
 */
public class TraceDelTask extends BaseTask {

    public TraceDelTask(boolean needLogin, BodyJO body, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, CarWebUrl.TRACE_DEL, needLogin, body, callBack, null);
    }

    public static class BodyJO {
        public String id;
        public long endTime;
    }

    public static final class ResJO {
    }
}
