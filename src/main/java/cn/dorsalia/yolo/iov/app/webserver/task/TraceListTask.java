/*
 * Fetches one page of a car's trips, grouped by day; the page carries the query for the next one.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceDto;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceLstEntity;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

/**
 * 车辆轨迹列表
 */
public class TraceListTask extends BaseTask {

    public TraceListTask(boolean needLogin, CarTraceDto body, MyAppServerCallBack<CarTraceLstEntity> callBack) {
        super(TaskType.POST, CarWebUrl.TRACE_LIST, needLogin, body, callBack, null);
    }
}
