/*
 * Deletes one message-center message by sending its messageId in BodyJO through a GET; ResJO is
 * empty.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 删除消息中心消息
 *
 */

public class DelMsgTask extends BaseTask {


    public DelMsgTask(boolean needLogin, BodyJO bodyJO, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.GET, UserWebUrl.DEL_MSG, needLogin, bodyJO, callBack, null);
    }

    public final static class BodyJO {
        /**
         * This is the only request field, so each task names exactly one message.
         */
        public String messageId;
    }

    public final static class ResJO {

    }
}
