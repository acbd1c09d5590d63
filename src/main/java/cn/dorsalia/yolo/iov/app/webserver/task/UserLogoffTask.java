/*
 * Submits an account cancellation request by POSTing the mobile number and carId in BodyJO; ResJO
 * is empty.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 提交注销申请
 *
 */
public final class UserLogoffTask extends BaseTask {

    public UserLogoffTask(boolean needLogin, BodyJO bodyJO, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.LOGOFF, needLogin, bodyJO, callBack, null);
    }

    /**
     * Both fields are sent as given, and nothing here checks that they are set.
     */
    public static class BodyJO {
        public String mobile;
        public String carId;
    }

    public final static class ResJO {

    }
}
