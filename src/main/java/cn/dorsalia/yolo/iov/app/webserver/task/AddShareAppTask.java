/*
 * Stores a share of a car's diary day (content: the day's journal as URL-encoded JSON) and
 * answers its id, which ViewShareAppTask turns into the share's title, text and link.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 添加分享信息
 */
public class AddShareAppTask extends BaseTask {

    public AddShareAppTask(boolean needLogin, BodyJO body, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.ADD_SHARE_APP, needLogin, body, callBack, null);
    }

    public static class BodyJO {
        public String carId;
        public Long day;
        public String content;
    }

    public static final class ResJO {
        public String shareId;
    }
}
