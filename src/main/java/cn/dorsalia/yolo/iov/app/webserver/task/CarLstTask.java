/*
 * Fetches the logged-in user's cars, the current one first.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

import java.util.ArrayList;

/**
 * 车辆列表
 */
public class CarLstTask extends BaseTask {

    /**
     * A GET with no request entry, so no query parameters are added; needLogin becomes BaseTask's
     * needToken, and the callback gets the whole list at once, with no paging cursor.
     */
    public CarLstTask(boolean needLogin, MyAppServerCallBack<ArrayList<CarInfoEntity>> callBack) {
        super(TaskType.GET, CarWebUrl.CAR_LST, needLogin, null, callBack, null);
    }
}
