/*
 * Polls a car's live state; params is the cursor of the previous answer (null at first), so only
 * the points the client lacks come back.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.cardynamic.CarDynamicDto;
import cn.dorsalia.yolo.iov.app.webserver.result.cardynamic.CarDynamicEntity;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

/**
 * 查询车辆动态
 */
public class CarDynamicTask extends BaseTask {

    public CarDynamicTask(boolean needLogin, BodyJO body, MyAppServerCallBack<CarDynamicEntity> callBack) {
        super(TaskType.POST, CarWebUrl.CAR_DYNAMIC, needLogin, body, callBack, null);
    }

    public static class BodyJO {
        public String carId;
        public CarDynamicDto params;
    }
}
