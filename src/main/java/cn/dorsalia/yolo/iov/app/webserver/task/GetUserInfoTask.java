/*
 * Fetches the logged-in user's profile.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.user.UserInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 用户基本信息
 */
public class GetUserInfoTask extends BaseTask {

    /**
     * A GET with no request entry; needLogin is handed to BaseTask as needToken, so the login
     * token goes along only when it is true.
     */
    public GetUserInfoTask(boolean needLogin, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.GET, UserWebUrl.USR_INFO, needLogin, null, callBack, null);
    }

    /**
     * Adds nothing to UserInfoEntity, so the profile arrives in the inherited fields.
     */
    public static final class ResJO extends UserInfoEntity {
    }
}
