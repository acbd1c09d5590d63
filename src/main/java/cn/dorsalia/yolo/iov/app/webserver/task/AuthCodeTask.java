/*
 * Asks the backend to send an SMS login code to a phone number.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 获取验证码
 */
public class AuthCodeTask extends BaseTask {

    public AuthCodeTask(boolean needLogin, BodyJO body, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.AUTH_CODE, needLogin, body, callBack, null);
    }

    public static class BodyJO {
        public String userMobile;
    }

    public static final class ResJO {
    }
}
