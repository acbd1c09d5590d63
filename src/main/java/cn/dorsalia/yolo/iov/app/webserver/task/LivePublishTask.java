/*
 * The launch screen's call on the live route (type 1 when the app starts); the server only
 * records it. ResJO is empty.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

/**
 * 实时视频发布
 */
public class LivePublishTask extends BaseTask {

    public LivePublishTask(boolean needLogin, BodyJO body, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, CarWebUrl.LIVE_PUBLISH, needLogin, body, callBack, null);
    }

    public static class BodyJO {
        public int type;
    }

    public static final class ResJO {
    }
}
