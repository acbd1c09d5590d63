/*
 * The app's callback type for web-service calls. Subclasses name the result type as the
 * superclass's type argument, which is how the reply is parsed; every method, upload progress
 * included, is called on the main thread.
 */
package cn.dorsalia.yolo.iov.app.webserver.callback;

import com.cc680.http.callback.BaseCallback;

public abstract class MyAppServerCallBack<T> extends BaseCallback<T> {
}
