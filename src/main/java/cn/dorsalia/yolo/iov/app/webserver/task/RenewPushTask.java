/*
 * Hands the device's push token (pushType 1 JPush, 2 Huawei) to the backend.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 消息推送续期
 */
public class RenewPushTask extends BaseTask {

    /**
     * POST with BodyJO as the body; the callback's ResJO has no fields, so a successful call
     * carries nothing back beyond its outcome.
     */
    public RenewPushTask(boolean needLogin, BodyJO body, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.RENEW_PUSH, needLogin, body, callBack, null);
    }

    public static class BodyJO {
        /**
         * The token this device got from its push service; pushType tells the backend which
         * service issued it.
         */
        public String pushToken;
        public int pushType;
    }

    public static final class ResJO {
    }
}
