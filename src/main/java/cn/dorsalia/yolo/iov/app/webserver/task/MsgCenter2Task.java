/*
 * Fetches a user's community counts with a GET keyed by userId; the reply is a ZRespData wrapping
 * Count.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.ZRespData;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 消息中心2
 *
 */

public class MsgCenter2Task extends BaseTask {

    public MsgCenter2Task(boolean needLogin, BodyJO bodyJO, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.GET, UserWebUrl.MSG_CENTER_2, needLogin, bodyJO, callBack, null);
    }

    public final static class BodyJO {
        public String userId;
    }

    public final static class ResJO extends ZRespData<Count> {
    }

    /**
     * Every count arrives as a String rather than a number, so callers must parse it before doing
     * arithmetic or comparisons.
     */
    public final static class Count {
        public String articleCount;
        public String likeCount;
        public String collectCount;
        public String articleLikeCount;
        public String articleCommentCount;
    }
}
