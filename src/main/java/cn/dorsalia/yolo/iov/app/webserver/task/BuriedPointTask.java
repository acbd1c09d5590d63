/*
 * Reports a tracking point by POSTing a BodyJO that holds a single integer code; ResJO has no
 * fields to fill.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 点位上报埋点
 *
 */

public class BuriedPointTask extends BaseTask {

    public BuriedPointTask(boolean needLogin, BodyJO body, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.BURIED_POINT, needLogin, body, callBack, null);
    }


    public final static class ResJO {
    }

    public static class BodyJO {
        /**
         * Identifies the point being reported; its values are not defined in this class.
         */
        public int code;
    }
}
