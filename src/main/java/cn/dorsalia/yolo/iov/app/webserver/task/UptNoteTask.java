/*
 * Adds or replaces the note of the user's trip that ended at endTime, with its use flag (1 own
 * use, 2 other). ResJO is empty.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

/**
 * 添加或修改轨迹笔记
 */
public class UptNoteTask extends BaseTask {

    public UptNoteTask(boolean needLogin, BodyJO body, MyAppServerCallBack<ResJO> callBack) {
        super(TaskType.POST, CarWebUrl.ADD_OR_UPDATE_NOTE, needLogin, body, callBack, null);
    }

    public static class BodyJO {
        public String nodeText;
        public long endTime;
        public int useFlag;
    }

    public static final class ResJO {
    }
}
