/*
 * Fetches, with a bodiless GET, the number of questions whose replies are unread, delivered as a
 * ZRespData wrapping an Integer.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.ZRespData;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 获取未回复问题数量
 *
 */
public class NoReadQuestionTask extends BaseTask {
    public NoReadQuestionTask(boolean needLogin, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.GET, UserWebUrl.UN_READ_RESP_NUM, needLogin, null, callBack, null);
    }

    /**
     * The Integer is boxed, so the wrapped value can be null and must be checked before it is
     * unboxed.
     */
    public final static class ResJO extends ZRespData<Integer> {
    }
}
