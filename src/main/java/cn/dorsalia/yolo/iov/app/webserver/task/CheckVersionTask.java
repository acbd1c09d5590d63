/*
 * Asks whether a newer version than the installed one exists.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

/**
 * 检查更新
 */
public class CheckVersionTask extends BaseTask {

    public CheckVersionTask(boolean needLogin, BodyJO body, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.GET, UserWebUrl.CHECK_VERSION, needLogin, body, callBack, null);
    }

    public static class BodyJO {
        public int versionCode;
    }

    /**
     * updateStatus: 0 up to date, 1 an update that may be skipped, 2 a forced update.
     */
    public static final class ResJO {
        public int updateStatus;
        public int versionCode;
        public String versionName;
        public String description;
        public String updateUrl;
        public String apkMd5;

        public boolean isUpdate() {
            return updateStatus > 0;
        }

        public boolean isIgnorable() {
            return updateStatus == 1;
        }

        public boolean isForce() {
            return updateStatus == 2;
        }

        public int versionCode() {
            return versionCode;
        }
    }
}
