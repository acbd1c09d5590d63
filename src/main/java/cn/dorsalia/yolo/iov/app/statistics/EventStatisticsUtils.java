/*
 * Reports what the user does (a point code per action) to the backend's tracking route; the
 * outcome only matters to the log.
 */
package cn.dorsalia.yolo.iov.app.statistics;

import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.webserver.OkHttpManager;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.task.BuriedPointTask;

/**
 * Static-only helper; the private constructor below keeps it from being instantiated.
 */
public final class EventStatisticsUtils {

    private static final String TAG = "EventStatistics";

    private EventStatisticsUtils() {
    }

    /**
     * Sends one report per call and gives nothing back to the caller. Each of the three callbacks
     * only writes a log line naming the code, which is captured as final so the anonymous callback
     * can read it. A lost report is never retried.
     */
    public static void onEvent(final int code) {
        BuriedPointTask.BodyJO body = new BuriedPointTask.BodyJO();
        body.code = code;
        OkHttpManager.getInstance().execute(new BuriedPointTask(true, body, new MyAppServerCallBack<BuriedPointTask.ResJO>() {
            @Override
            public void onSucceed(BuriedPointTask.ResJO info) {
                Log.d(TAG, "reported " + code);
            }

            @Override
            public void onFailed(Throwable t) {
                // onFailed gets a Throwable, whose message is not logged; onError gets a code and
                // a message, and only the message is logged.
                Log.w(TAG, "not reported " + code);
            }

            @Override
            public void onError(int errorCode, String msg) {
                Log.w(TAG, "not reported " + code + ": " + msg);
            }
        }));
    }
}
