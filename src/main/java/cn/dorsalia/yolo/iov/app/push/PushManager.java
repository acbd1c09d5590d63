/*
 * Push messages: a tapped notification is reported to the backend as the message opened.
 */
package cn.dorsalia.yolo.iov.app.push;

import android.content.Context;

import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.webserver.OkHttpManager;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.task.MessageViewTask;

public final class PushManager {

    private static final String TAG = "PushManager";

    private PushManager() {
    }

    /**
     * The message id is sent as messageId.
     */
    public static void pushNotifyClick(Context context, final String msgId) {
        MessageViewTask.BodyJO body = new MessageViewTask.BodyJO();
        body.messageId = msgId;
        // The click is reported on its own: the result is only logged and nothing is shown to the
        // user.
        OkHttpManager.getInstance().execute(new MessageViewTask(true, body, new MyAppServerCallBack<MessageViewTask.ResJO>() {
            @Override
            public void onSucceed(MessageViewTask.ResJO info) {
                // A report that does not go through is logged and not retried, so the message may
                // stay unmarked on the backend.
                Log.d(TAG, "click reported " + msgId);
            }

            @Override
            public void onFailed(Throwable t) {
                Log.w(TAG, "click not reported " + msgId);
            }

            @Override
            public void onError(int code, String msg) {
                Log.w(TAG, "click not reported " + msgId + ": " + msg);
            }
        }));
    }
}
