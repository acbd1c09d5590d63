/*
 * Fetches the states of the user's push switches.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.user.MessageSwitch;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

import java.util.ArrayList;

/**
 * 查询消息推送开关
 */
public class QueryMessageSwitchTask extends BaseTask {

    /**
     * Sends a GET with a null body, so only the route and needLogin shape the request; the
     * callback is typed for an ArrayList of MessageSwitch.
     */
    public QueryMessageSwitchTask(boolean needLogin, MyAppServerCallBack<ArrayList<MessageSwitch>> callBack) {
        super(TaskType.GET, UserWebUrl.QUERY_MESSAGE_SWITCH, needLogin, null, callBack, null);
    }
}
