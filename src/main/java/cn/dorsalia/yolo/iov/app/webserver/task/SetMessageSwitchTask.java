/*
 * Turns one push switch on (status 1) or off (status 0).
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 设置消息推送开关
 */
public class SetMessageSwitchTask extends BaseTask {

    /**
     * POST that changes a single switch per call; to set several switches, send one task for each.
     */
    public SetMessageSwitchTask(boolean needLogin, BodyJO body, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.SET_MESSAGE_SWITCH, needLogin, body, callBack, null);
    }

    public static class BodyJO {
        /**
         * Picks which switch the status applies to.
         */
        public int msgType;
        public int status;
    }

    /**
     * No fields: a success callback means only that the change went through.
     */
    public static final class ResJO {
    }
}
