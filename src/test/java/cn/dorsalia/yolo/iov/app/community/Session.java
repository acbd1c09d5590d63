/*
 * Test helper of the community tests: logs a seed user in (token and user stored, cars loaded)
 * and taps as a user makes them.
 */
package cn.dorsalia.yolo.iov.app.community;

import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cn.dorsalia.yolo.iov.app.TestBackend;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.util.ReflectionHelpers;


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
}
