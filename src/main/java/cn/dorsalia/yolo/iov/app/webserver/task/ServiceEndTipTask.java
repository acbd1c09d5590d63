/*
 * Fetches renewal-page info for the given din by POSTing BodyJO. The reply gives the remaining
 * service days and a code marking the reminder as urgent or normal.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

/**
 * 获取续费页信息
 *
 */

public final class ServiceEndTipTask extends BaseTask {

    public ServiceEndTipTask(boolean needLogin, BodyJO bodyJO, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, CarWebUrl.SERVICE_TIP, needLogin, bodyJO, callBack, null);
    }

    public static class BodyJO {
        public String din;
    }

    public final static class ResJO {
        /**
         * 剩余天数
         */
        public int serviceDays;
        /**
         * 1:紧急续费提醒（20天以内）0：普通续费提醒
         */
        public int serviceCode;
    }
}
