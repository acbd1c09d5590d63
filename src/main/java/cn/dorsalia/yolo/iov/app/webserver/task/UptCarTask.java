/*
 * Sets the model of one of the user's cars; answers the car.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

/**
 * 更新车型
 */
public class UptCarTask extends BaseTask {

    public UptCarTask(boolean needLogin, BodyJO body, MyAppServerCallBack<CarInfoEntity> callBack) {
        super(TaskType.POST, CarWebUrl.UPT_CAR, needLogin, body, callBack, null);
    }

    public static class BodyJO {
        public String carId;
        public String modelId;
    }
}
