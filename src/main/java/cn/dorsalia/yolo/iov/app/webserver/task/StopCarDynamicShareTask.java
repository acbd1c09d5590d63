/*
 * Turns off dynamic location sharing with a bodiless GET; ResJO has no fields to fill.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

/**
 * 关闭动态位置共享
 *
 */

public class StopCarDynamicShareTask extends BaseTask {


    public StopCarDynamicShareTask(boolean needLogin, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.GET, CarWebUrl.STOP_CAR_DYNAMIC_SHARE, needLogin, null, callBack, null);
    }


    public final static class ResJO {
    }
}
