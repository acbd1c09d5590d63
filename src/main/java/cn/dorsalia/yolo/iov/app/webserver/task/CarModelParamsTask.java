/*
 * Fetches the parameters of a car's model, in groups.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarModelParams;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

import java.util.ArrayList;

/**
 * 车型参数
 */
public class CarModelParamsTask extends BaseTask {

    /**
     * As a GET, the body's fields become query parameters; needLogin becomes BaseTask's needToken,
     * and the answer is a list of groups, each holding name and value pairs.
     */
    public CarModelParamsTask(boolean needLogin, BodyJO body, MyAppServerCallBack<ArrayList<CarModelParams>> callBack) {
        super(TaskType.GET, CarWebUrl.CAR_MODEL_PARAMS, needLogin, body, callBack, null);
    }

    /**
     * The field names are the parameter names sent, so renaming a field changes the request.
     */
    public static class BodyJO {
        public String carId;
        public String modelId;
    }
}
