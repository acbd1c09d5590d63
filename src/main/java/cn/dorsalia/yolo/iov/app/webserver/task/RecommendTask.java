/*
 * Fetches recommendations with a bodiless GET and passes the reply to the callback as a
 * RecommendEntity, with no ZRespData wrapper and no processor.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.recommend.RecommendEntity;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

public class RecommendTask extends BaseTask {

    public RecommendTask(boolean needLogin, MyAppServerCallBack<RecommendEntity> callBack) {
        super(TaskType.GET, UserWebUrl.RECOMMEND, needLogin, null, callBack, null);
    }

}
