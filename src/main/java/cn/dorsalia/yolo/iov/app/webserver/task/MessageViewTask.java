/*
 * Tells the backend that a message was opened (a push notification tapped), by its messageId.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

public class MessageViewTask extends BaseTask {

    public MessageViewTask(boolean needLogin, BodyJO body, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.GET, UserWebUrl.MESSAGE_VIEW, needLogin, body, callBack, null);
    }

    public static final class BodyJO {
        public String messageId;
    }

    public static final class ResJO {
    }
}
