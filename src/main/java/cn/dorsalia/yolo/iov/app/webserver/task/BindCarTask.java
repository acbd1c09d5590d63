/*
 * Binds a device (SN and number) to the user's car of the licence, adding the car when the user
 * has none of that licence; answers the car.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

/**
 * 绑定车辆设备
 */
public class BindCarTask extends BaseTask {

    public BindCarTask(boolean needLogin, BodyJO body, MyAppServerCallBack<CarInfoEntity> callBack) {
        super(TaskType.POST, CarWebUrl.BIND_CAR, needLogin, body, callBack, null);
    }

    public static class BodyJO {
        public String license;
        public String modelId;
        public String sn;
        public String din;
    }
}
