/*
 * Sends a bodiless POST to M_STAR_INDEX and hands the reply, typed as MStarIndex, to the callback
 * with no ZRespData wrapper and no processor.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.MStarIndex;
import cn.dorsalia.yolo.iov.app.webserver.url.StarWebUrl;

public class MStarIndexTask extends BaseTask {

    public MStarIndexTask(boolean needLogin, MyAppServerCallBack<MStarIndex> callBack) {
        super(TaskType.POST, StarWebUrl.M_STAR_INDEX, needLogin, null, callBack, null);
    }

}
