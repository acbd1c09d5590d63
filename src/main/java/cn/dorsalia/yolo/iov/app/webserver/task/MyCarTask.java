/*
 * Fetches a car's driving score over all its trips (the current car when carId is null).
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.three.YiBiaoEntity;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

/**
 * 我的车
 */
public class MyCarTask extends BaseTask {

    public MyCarTask(boolean needLogin, BodyJO body, MyAppServerCallBack<YiBiaoEntity> callBack) {
        super(TaskType.GET, CarWebUrl.MY_CAR, needLogin, body, callBack, null);
    }

    public static class BodyJO {
        public String carId;
    }
}
