/*
 * The star-side web services.
 */
package cn.dorsalia.yolo.iov.app.webserver;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.MStarIndex;
import cn.dorsalia.yolo.iov.app.webserver.task.MStarIndexTask;

/**
 * Keeps no state beyond its shared instance, which getInstance creates lazily under the class
 * lock.
 */
public class StarWebService {

    private static StarWebService sInstance;

    public static synchronized StarWebService getInstance() {
        if (sInstance == null) {
            sInstance = new StarWebService();
        }
        return sInstance;
    }

    /**
     * No body is built here, and the CallWrapper from execute is dropped, so the caller gets no
     * handle on the request.
     */
    public void getMStarIndex(boolean needLogin, MyAppServerCallBack<MStarIndex> callBack) {
        OkHttpManager.getInstance().execute(new MStarIndexTask(needLogin, callBack));
    }
}
