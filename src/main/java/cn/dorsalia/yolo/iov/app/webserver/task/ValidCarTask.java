/*
 * Describes a GET to CarWebUrl.VALID_CAR that sends a licence string in BodyJO and receives a list
 * of ValidModelInfo entries in ResJO.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.car.ValidModelInfo;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

import java.util.ArrayList;

public class ValidCarTask extends BaseTask {

    public ValidCarTask(boolean needLogin, BodyJO data, MyAppServerCallBack<ResJO> callBack) {
        // CarWebUrl.VALID_CAR is read when this constructor runs, so it is still null unless
        // EnvUrlManager.init has already filled the URLs.
        super(TaskType.GET, CarWebUrl.VALID_CAR, needLogin, data, callBack, null);
    }


    // 车辆选择、车牌录入

    public static class BodyJO {
        public String lisence;
    }

    public static class ResJO {
        public ArrayList<ValidModelInfo> modelInfoArrs;
    }

}
