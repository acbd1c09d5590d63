/*
 * Fetches every user notice with a GET that has no body; the reply is a ZRespData wrapping a list
 * of Know entries.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.ZRespData;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

import java.util.ArrayList;

/**
 * 获取全部用户须知数据
 *
 */

public class AllKnowTask extends BaseTask {


    public AllKnowTask(boolean needLogin, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.GET, UserWebUrl.ALL_KNOW, needLogin, null, callBack, null);
    }

    /**
     * One notice entry, made of a numeric id and its subject text.
     */
    public final static class Know {
        public int id;
        public String subject;
    }

    public final static class ResJO extends ZRespData<ArrayList<Know>> {
    }
}
