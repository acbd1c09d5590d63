/*
 * Logs a user in, by phone number and password, by the one-click token of the carrier sign-in, or
 * by phone number and SMS code; each way has its own route and body. The reply carries the login
 * token and the user it belongs to.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.user.UserInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 登录
 */
public class UserLoginTask extends BaseTask {

    public UserLoginTask(boolean needLogin, PasswordBody body, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.LOGIN_BY_PASSWORD, needLogin, body, callBack, null);
    }

    public UserLoginTask(boolean needLogin, OneKeyBody body, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.USER_LOGIN, needLogin, body, callBack, null);
    }

    public UserLoginTask(boolean needLogin, CodeBody body, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, UserWebUrl.LOGIN_BY_CODE, needLogin, body, callBack, null);
    }

    public static class PasswordBody {
        public String userMobile;
        public String password;
    }

    /**
     * key: the CTCC auth code, else empty; operator: "mobile", "unicom" or "telecom".
     */
    public static class OneKeyBody {
        public String key;
        public String operator;
        public String token;
    }

    public static class CodeBody {
        public String userMobile;
        public String code;
    }

    public static final class ResJO {
        public String token;
        public UserInfoEntity userInfo;
    }
}
