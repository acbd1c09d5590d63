/*
 * Clears the note of the user's trip that ended at endTime. ResJO is empty.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

/**
 * 删除轨迹笔记
 */
public class DelNoteTask extends BaseTask {

    public DelNoteTask(boolean needLogin, BodyJO body, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, CarWebUrl.DELETE_NOTE, needLogin, body, callBack, null);
    }

    public static class BodyJO {
        public long endTime;
    }

    public static final class ResJO {
    }
}
