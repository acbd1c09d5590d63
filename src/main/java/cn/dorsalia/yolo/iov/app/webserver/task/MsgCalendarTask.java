/*
 * Finds which calendar days have messages by posting a time range and a source type. Unlike most
 * tasks here, it passes a MsgCalendarTaskProcessor to BaseTask, and its callback is typed for a
 * list of DateEntity rather than for ResJO.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.calendar.DateEntity;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.processor.MsgCalendarTaskProcessor;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;

import java.util.ArrayList;

/**
 * 获取日历有消息的数字
 *
 */

public class MsgCalendarTask extends BaseTask {

    public MsgCalendarTask(boolean needLogin, BodyJO bodyJO, MyAppServerCallBack<ArrayList<DateEntity>> callBack) {
        super(TaskType.POST, UserWebUrl.MSG_CALENDAR, needLogin, bodyJO, callBack, new MsgCalendarTaskProcessor());
    }

    public static class BodyJO {
        /**
         * 开始时间
         */
        public long startTime;
        /**
         * 结束时间
         */
        public long endTime;
        /**
         * 日历来源
         */
        public int type;
    }

    /**
     * Reply shape with a Long array, lst; note that the callback's type is a list of DateEntity,
     * not this class.
     */
    public static final class ResJO {
        public Long[] lst;
    }
}
