/*
 * Describes a POST to UserWebUrl.VALIDATE_PAY that sends one data string and receives a result
 * string in ResJO.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

public class ValidatePayTask extends BaseTask {

    /**
     * The flag named sync fills the same BaseTask argument that the other tasks pass as needLogin.
     */
    public ValidatePayTask(boolean sync, BodyJO data, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.VALIDATE_PAY, sync, data, callBack, null);
    }


    // 支付校验

    public static class BodyJO {
        public String data;
    }

    public static final class ResJO {
        public String result;
    }
}
