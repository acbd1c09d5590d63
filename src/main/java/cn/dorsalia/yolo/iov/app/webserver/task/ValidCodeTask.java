/*
 * Describes a POST to UserWebUrl.VALID_CODE carrying a mobile number, an integer request type and
 * a code; the reply ResJO holds a boolean result and a code string.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

public final class ValidCodeTask extends BaseTask {

    public ValidCodeTask(boolean needLogin, BodyJO data, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.VALID_CODE, needLogin, data, callBack, null);
    }


    // 验证码

    public static class BodyJO {
        public String userMobile;
        public int reqType;
        public String code;
    }

    public static final class ResJO {
        public boolean result;
        public String code;

    }
}
