/*
 * One request to the backend: its kind, URL (relative to the gateway, or absolute), whether the
 * login token goes with it, the request entry, the callback and an optional processor.
 * OkHttpManager.execute runs it.
 */
package cn.dorsalia.yolo.iov.app.webserver.task;

import com.cc680.http.callback.BaseCallback;
import com.cc680.http.processor.BaseProcessor;

public abstract class BaseTask {

    public enum TaskType {
        /** the entry's fields become query parameters */
        GET,
        /** the entry is sent as a JSON body */
        POST,
        /** the entry is the path of a file sent as a multipart part */
        UPLOAD
    }

    private final TaskType mTaskType;
    private final String mUrl;
    private final boolean mNeedToken;
    private final Object mRequestEntry;
    private final BaseCallback mCallback;
    private final BaseProcessor mProcessor;

    public BaseTask(TaskType taskType, String url, boolean needToken, Object requestEntry, BaseCallback callback, BaseProcessor processor) {
        mTaskType = taskType;
        mUrl = url;
        mNeedToken = needToken;
        mRequestEntry = requestEntry;
        mCallback = callback;
        mProcessor = processor;
    }

    public TaskType getTaskType() {
        return mTaskType;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isNeedToken() {
        return mNeedToken;
    }

    public Object getRequestEntry() {
        return mRequestEntry;
    }

    public BaseCallback getCallback() {
        return mCallback;
    }

    public BaseProcessor getProcessor() {
        return mProcessor;
    }
}
