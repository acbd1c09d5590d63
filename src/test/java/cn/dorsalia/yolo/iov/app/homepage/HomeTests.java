/*
 * Test helpers of the home area: a user logged in with his cars fetched, and the screens started.
 */
package cn.dorsalia.yolo.iov.app.homepage;

import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.webserver.CarWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.user.UserInfoEntity;
import cn.dorsalia.yolo.stub.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public final class HomeTests {

    private HomeTests() {
    }

    /** The user logged in (a session of the backend) and his car list fetched. */
    public static void login(StubServer server, String userId) throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.userId = userId;
        AppHelper.getInstance().getUserData().login(server.state.login(userId), user);
        final boolean[] done = {false};
        CarWebService.getInstance().getCarLst(true, new MyAppServerCallBack<ArrayList<CarInfoEntity>>() {
            @Override
            public void onSucceed(ArrayList<CarInfoEntity> cars) {
                done[0] = true;
            }

            @Override
            public void onFailed(Throwable t) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        await(() -> done[0]);
    }

    /** The screens started since the last call, in the order they were started. */
    public static List<Intent> started() {
        List<Intent> started = new ArrayList<>();
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
             i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            started.add(0, i);
        }
        return started;
    }

    /** The one screen started since the last call. */
    public static Intent next() {
        List<Intent> started = started();
        if (started.size() != 1) {
            throw new AssertionError("started: " + started);
        }
        return started.get(0);
    }
}
