/*
 * Fetches message-center summary data with a bodiless GET. The reply holds two unread counts as
 * ints and two message texts as Strings.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 获取消息中心数据
 *
 */

public class MsgCenterTask extends BaseTask {


    public MsgCenterTask(boolean needLogin, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.GET, UserWebUrl.MSG_CENTER, needLogin, null, callBack, null);
    }

    public final static class ResJO {
        public int noReadAcountMsg;
        public int noReadOrderMsg;
        public String secMsg;
        public String carDvcMsg;
    }
}
