/*
 * Fetches the launch screen's ads that run now.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.StartAd;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

import java.util.ArrayList;

/**
 * 开机广告
 */
public class StartAdTask extends BaseTask {

    /**
     * Sends a GET with a null body; the callback is typed for the list of StartAd the launch
     * screen may show.
     */
    public StartAdTask(boolean needLogin, MyAppServerCallBack<ArrayList<StartAd>> callBack) {
        super(TaskType.GET, CarWebUrl.START_AD, needLogin, null, callBack, null);
    }
}
