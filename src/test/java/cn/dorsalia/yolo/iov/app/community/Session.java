/*
 * Test helper of the community tests: logs a seed user in (token and user stored, cars loaded)
 * and lists the screens started since the last call.
 */
package cn.dorsalia.yolo.iov.app.community;

import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.dorsalia.yolo.iov.app.TestBackend;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

final class Session {

    private Session() {
    }

    static void login(String phone, String password) throws Exception {
        openClickGuard();
        TestBackend.login(phone, password);
    }

    /**
     * A tap as a user makes it: ButterKnife's click guard lets the next tap through only after
     * the main looper ran, so the looper runs after each one.
     */
    static void tap(View view) {
        if (!view.performClick()) {
            throw new AssertionError("no click on " + view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A guard left closed by a failed test would swallow the next test's first tap. */
    static void openClickGuard() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** The screens started since the last call, in the order they were started. */
    static List<Intent> started() {
        List<Intent> started = new ArrayList<>();
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            started.add(0, i);
        }
        return started;
    }

    /** The one screen started since the last call. */
    static Intent next() {
        List<Intent> started = started();
        if (started.size() != 1) {
            throw new AssertionError("started " + started);
        }
        return started.get(0);
    }
}
