/*
 * Fetches a car's use diary of one day (day: any time of it, ms; null for today).
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.UseCarJournalDto;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

/**
 * 用车日记
 */
public class UseCarJournalTask extends BaseTask {

    public UseCarJournalTask(boolean needLogin, BodyJO body, MyAppServerCallBack<UseCarJournalDto> callBack) {
        super(TaskType.GET, CarWebUrl.USE_CAR_JOURNAL, needLogin, body, callBack, null);
    }

    public static class BodyJO {
        public String carId;
        public Long day;
    }
}
