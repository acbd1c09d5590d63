/*
 * Fetches one trip in full: figures, scores, GPS points and driving events.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceDetailDto;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceDetailEntity;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;

/**
 * 轨迹详情
 */
public class TraceDetailTask extends BaseTask {

    public TraceDetailTask(boolean needLogin, CarTraceDetailDto body, MyAppServerCallBack<CarTraceDetailEntity> callBack) {
        super(TaskType.GET, CarWebUrl.TRACE_DETAIL, needLogin, body, callBack, null);
    }
}
