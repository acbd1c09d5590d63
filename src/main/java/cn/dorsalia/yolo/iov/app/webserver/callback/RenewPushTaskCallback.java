/*
 * Callback of the push-token renewal: the outcome is only logged.
 */
package cn.dorsalia.yolo.iov.app.webserver.callback;

import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.webserver.task.RenewPushTask;

/**
 * Every outcome ends in the log under the RenewPush tag; nothing is retried or shown to the user.
 */
public class RenewPushTaskCallback extends MyAppServerCallBack<RenewPushTask.ResJO> {

    private static final String TAG = "RenewPush";

    @Override
    public void onSucceed(RenewPushTask.ResJO info) {
        Log.i(TAG, "push token renewed");
    }

    @Override
    public void onFailed(Throwable t) {
        Log.e(TAG, "push token renewal failed", t);
    }

    @Override
    public void onError(int code, String msg) {
        // The code and message go into the log text, while onFailed logs its Throwable instead.
        Log.e(TAG, "push token renewal refused: " + code + " " + msg);
    }
}
