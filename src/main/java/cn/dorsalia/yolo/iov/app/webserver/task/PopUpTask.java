/*
 * Fetches the home screen's pop-up ads that run now.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.PopUp;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

import java.util.ArrayList;

/**
 * 弹窗广告
 */
public class PopUpTask extends BaseTask {

    /**
     * Sends a GET with a null body, so the request has no fields of its own; the callback is typed
     * for the list of PopUp in the reply.
     */
    public PopUpTask(boolean needLogin, MyAppServerCallBack<ArrayList<PopUp>> callBack) {
        super(TaskType.GET, CarWebUrl.POP_UP, needLogin, null, callBack, null);
    }
}
