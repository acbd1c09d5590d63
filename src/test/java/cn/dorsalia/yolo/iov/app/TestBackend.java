/*
 * Test helper: starts the stand-in backend, points the app's environment setting at it and
 * initialises what the Application would, and waits on the main looper for callbacks.
 */
package cn.dorsalia.yolo.iov.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.dorsalia.yolo.iov.app.config.EnvConfig;
import cn.dorsalia.yolo.iov.app.database.OpenHelperUserData;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.webserver.CarWebService;
import cn.dorsalia.yolo.iov.app.webserver.OkHttpManager;
import cn.dorsalia.yolo.iov.app.webserver.UserWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.task.UserLoginTask;
import cn.dorsalia.yolo.iov.app.webserver.url.EnvUrlManager;
import cn.dorsalia.yolo.stub.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class TestBackend {

    private TestBackend() {
    }

    /** A running server with the app pointed at it (gateway, H5 host and file server). */
    public static StubServer start() throws Exception {
        // requests an earlier test left running must not answer into this one
        OkHttpManager.getInstance().getClient().dispatcher().cancelAll();
        StubServer server = new StubServer().start();
        Application app = RuntimeEnvironment.getApplication();
        AppHelper.getInstance().init(app);
        OpenHelperUserData.init(app);
        String url = server.getBaseUrl();
        EnvConfig.save(url, url + "h5/", url + "h5/", url, EnvConfig.RELEASE);
        EnvUrlManager.init();
        return server;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets ms of main-looper time pass (delayed posts and timers run), with real time for replies. */
    public static void advance(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A callback that fails the test on an error or a failure. */
    private abstract static class Success<T> extends MyAppServerCallBack<T> {
        @Override
        public void onFailed(Throwable t) {
            throw new AssertionError(t);
        }

        @Override
        public void onError(int code, String msg) {
            throw new AssertionError(code + " " + msg);
        }
    }

    /** Logs the user in and loads the car list, as the home screen does. */
    public static void login(String mobile, String password) throws Exception {
        final boolean[] done = {false};
        UserWebService.getInstance().loginByPassword(true, mobile, password, new Success<UserLoginTask.ResJO>() {
            @Override
            public void onSucceed(UserLoginTask.ResJO info) {
                CarWebService.getInstance().getCarLst(true, new Success<ArrayList<CarInfoEntity>>() {
                    @Override
                    public void onSucceed(ArrayList<CarInfoEntity> cars) {
                        done[0] = true;
                    }
                });
            }
        });
        await(() -> done[0]);
    }
}
