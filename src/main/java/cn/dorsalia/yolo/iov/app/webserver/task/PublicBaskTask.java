/*
 * A pass-through task whose constructor forwards every BaseTask argument unchanged. Callers
 * therefore choose the method, url, token need, body, callback and processor themselves.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import com.cc680.http.callback.BaseCallback;
import com.cc680.http.processor.BaseProcessor;

/**
 * desc：代理 Task ，供PublicBask 使用
 */
public class PublicBaskTask extends BaseTask {

    public PublicBaskTask(TaskType taskType, String url, boolean needToken, Object requestEntry, BaseCallback callBack, BaseProcessor processor) {
        super(taskType, url, needToken, requestEntry, callBack, processor);
    }
}
