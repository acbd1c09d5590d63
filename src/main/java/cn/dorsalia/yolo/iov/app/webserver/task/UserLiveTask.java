/*
 * Reports that the app was opened.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 上报用户活跃
 */
public class UserLiveTask extends BaseTask {

    /**
     * POST with a null body: the call itself is the report.
     */
    public UserLiveTask(boolean needLogin, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.USER_LIVE, needLogin, null, callBack, null);
    }

    /**
     * No fields; the callback learns only whether the report went through.
     */
    public static final class ResJO {
    }
}
