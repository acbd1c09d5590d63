/*
 * Helpers of the trip and car screen tests: a logged-in user with the car list loaded, the screen
 * started last, texts and taps by text.
 */
package cn.dorsalia.yolo.iov.app.car;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.webserver.CarWebService;
import cn.dorsalia.yolo.iov.app.webserver.UserWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.task.UserLoginTask;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public final class CarTests {

    private CarTests() {
    }

    /** A callback for which only success is expected. */
    private abstract static class Success<T> extends MyAppServerCallBack<T> {
        @Override
        public void onFailed(Throwable t) {
            throw new AssertionError(t);
        }

        @Override
        public void onError(int code, String msg) {
            throw new AssertionError(msg);
        }
    }

    /** Logs the user in and loads the car list, as the home screen does. */
    public static void login(String mobile, String password) throws Exception {
        final boolean[] done = new boolean[1];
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
        TestBackend.await(() -> done[0]);
    }

    /** The screen started last since the last call (older ones are dropped), or null. */
    public static Intent started() {
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // older starts
        }
        return last;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the visible view under root that shows the text. */
    public static void tapText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no " + text);
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
