/*
 * Fetches one page of the message list; MsgProcessor keeps the page in the user's local message table before it is delivered.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.processor.MsgProcessor;
import cn.dorsalia.yolo.iov.app.webserver.request.MessageListDto;
import cn.dorsalia.yolo.iov.app.webserver.result.three.message.MessageListEntity;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

import java.util.ArrayList;

/**
 * 消息列表
 */
public class MessageListTask extends BaseTask {

    public MessageListTask(boolean needLogin, MessageListDto body, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.MESSAGE_LIST, needLogin, body, callBack, new MsgProcessor());
    }

    public static final class ResJO {
        public String pageTime;
        public ArrayList<MessageListEntity> lst;
    }
}
