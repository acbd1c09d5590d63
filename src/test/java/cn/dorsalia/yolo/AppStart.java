/*
 * The start example (not part of the test run): does the host's part of starting the app under
 * Robolectric. It starts the stand-in backend on a free loopback port, writes that address into
 * the app's environment setting, creates the application, starts the launcher activity named in
 * the manifest, runs the main looper (starting each activity the app asks for, as the system
 * would), then prints the screen it reached (activity, visible texts, open dialog) and saves a
 * PNG of it as target/app-start.png. It taps nothing.
 *
 *   mvn -q test -Dtest=AppStart                      first launch
 *   mvn -q test -Dtest=AppStart -Dstart.user=13800000001:123456
 *                                                    a device where that user logged in before
 *   mvn -q test -Dtest=AppStart -Dstart.link='dorsalia://ktrhost/open?url=...'
 *                                                    opened from a link
 *   -Dstart.seconds=N                                how long the main looper runs (default 8)
 */
package cn.dorsalia.yolo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorsalia.yolo.iov.app.ZoomApplication;
import cn.dorsalia.yolo.iov.app.config.EnvConfig;
import cn.dorsalia.yolo.iov.app.util.SharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.webserver.UserWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.task.FindAgreementAuthorizeTask;
import cn.dorsalia.yolo.iov.app.webserver.task.UserLoginTask;
import cn.dorsalia.yolo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs under Robolectric with native graphics, so that drawing a view fills real pixels for the
 * PNG. The Config names Host as the application, so the runner creates Host, and Host starts the
 * server before the app's own onCreate reads its settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.Host.class)
public class AppStart {

    /**
     * Set in Host.onCreate, which runs before the test method, and read by start() to stop the
     * server at the end. It is static because the runner, not the test instance, creates Host.
     */
    static StubServer server;

    /** The application, created after the host pointed the environment setting at the backend. */
    public static class Host extends ZoomApplication {
        @Override
        public void onCreate() {
            // onCreate cannot throw a checked exception, so a failed server start is rethrown
            // unchecked and stops the run before any app code sees a missing address.
            try {
                server = new StubServer().start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            String url = server.getBaseUrl();
            // Writes the base URL under the gateway and file-server keys, and the base URL with
            // h5/ appended under both H5 keys. commit stores them synchronously, so they are in
            // place before super.onCreate reads the environment setting.
            getSharedPreferences(EnvConfig.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(EnvConfig.KEY_GATE, url).putString(EnvConfig.KEY_H5, url + "h5/")
                    .putString(EnvConfig.KEY_SALE_H5, url + "h5/").putString(EnvConfig.KEY_FILE_SERVER, url)
                    .commit();
            // Called last on purpose: the app's own initialisation must find the server's address
            // already saved.
            super.onCreate();
        }
    }

    /**
     * Every activity controller set up by startActivity, in start order. report walks it to pick
     * the last one still alive as the screen reached.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String user = System.getProperty("start.user");
        if (user != null && !user.isEmpty()) {
            // The property is split at each colon, so "13800000001:123456" gives mobile
            // 13800000001 and password 123456. A value without a colon throws here, and a password
            // containing a colon keeps only its part before that colon. The login runs before any
            // activity starts, so the launcher sees the saved session.
            loggedInBefore(app, user.split(":")[0], user.split(":")[1]);
        }
        // The default launch: the main/launcher intent, limited to this package, resolved against
        // the manifest.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String link = System.getProperty("start.link");
        if (link != null && !link.isEmpty()) {
            // A link replaces the launcher intent with a VIEW intent for that URI, so the activity
            // whose intent filter matches the link is chosen instead.
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        }
        // Resolved from the manifest. An intent that matches nothing makes get(0) throw; when
        // several match, the first one is used.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // A copy of the launch intent with an explicit class, because startActivity loads the
        // activity class by its component name.
        Intent first = new Intent(launch).setClassName(app, found.get(0).activityInfo.name);
        startActivity(first);

        // Wall-clock deadline: with the default of 8, the loop runs for 8000 ms of real time.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("start.seconds", 8);
        while (System.currentTimeMillis() < end) {
            // The real sleep gives network threads time to reply. idleFor then moves the looper
            // clock 100 ms, running due posts and timers. Since each pass sleeps 50 ms, 8 s gives
            // at most about 160 passes, and so up to about 16 s of looper time.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // the system starts the screens asked for, in the order they were asked for
            List<Intent> asked = new ArrayList<>();
            // getNextStartedActivity hands back the newest request first. Inserting each one at
            // index 0 turns the batch back into request order.
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                asked.add(0, i);
            }
            for (Intent next : asked) {
                // Intents without a component, such as choosers or other apps' screens, can't be
                // built here, so they are only printed.
                if (next.getComponent() != null) {
                    // Setting up this activity can request further screens; those are collected on
                    // the next pass of the loop.
                    startActivity(next);
                } else {
                    System.out.println("asked for an outside screen: " + next);
                }
            }
        }
        report();
        server.stop();
    }

    /**
     * setup() drives the activity through create, start, resume and becoming visible. The caller
     * must pass an intent with a component. A class missing from the test classpath is printed and
     * skipped instead of failing the run.
     */
    private void startActivity(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            started.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("asked for a screen that is not in the build: " + intent.getComponent().getClassName());
        }
    }

    /** Leaves the device as an earlier session would: agreements accepted and the user logged in. */
    private static void loggedInBefore(final Application app, String mobile, String password) throws Exception {
        // Flag 0 is set by the agreement reply and flag 1 by the login reply. An array is used
        // because the anonymous callbacks can only write to an effectively final variable.
        final boolean[] done = new boolean[2];
        // Both requests are sent back to back without waiting. Each reply sets only its own flag,
        // so they may finish in either order.
        UserWebService.getInstance().findAgreementAuthorize(true, new MyAppServerCallBack<FindAgreementAuthorizeTask.ResJo>() {
            @Override
            public void onSucceed(FindAgreementAuthorizeTask.ResJo data) {
                // Keeps the agreement ids from the reply, as an earlier session would have stored
                // them.
                SharedPreferencesUtils.saveConcealId(app, data.concealId);
                SharedPreferencesUtils.saveServiceId(app, data.serviceId);
                done[0] = true;
            }

            @Override
            public void onFailed(Throwable t) {
                // A failed request or an error reply throws instead of setting the flag.
                throw new IllegalStateException(t);
            }

            @Override
            public void onError(int code, String msg) {
                throw new IllegalStateException(msg);
            }
        });
        UserWebService.getInstance().loginByPassword(true, mobile, password, new MyAppServerCallBack<UserLoginTask.ResJO>() {
            @Override
            public void onSucceed(UserLoginTask.ResJO info) {
                done[1] = true;
            }

            @Override
            public void onFailed(Throwable t) {
                throw new IllegalStateException(t);
            }

            @Override
            public void onError(int code, String msg) {
                throw new IllegalStateException(msg);
            }
        });
        // Loops until both replies have arrived: the sleep lets network threads answer, and idle()
        // runs the callbacks posted to the main looper.
        while (!done[0] || !done[1]) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void report() throws Exception {
        // The list is in start order, so the last controller whose activity is neither finishing
        // nor destroyed is the top screen.
        Activity top = null;
        for (ActivityController<? extends Activity> c : started) {
            if (!c.get().isFinishing() && !c.get().isDestroyed()) {
                top = c.get();
            }
        }
        StringBuilder out = new StringBuilder("\n=== screen reached ===\n");
        if (top == null) {
            // Reached when every started activity has finished or been destroyed, or when none
            // could be started.
            out.append("activity: none (the app finished)\n");
        } else {
            out.append("activity: ").append(top.getClass().getName()).append('\n');
            out.append("texts: ").append(texts(top.getWindow().getDecorView())).append('\n');
            shot(top.getWindow().getDecorView(), "target/app-start.png");
        }
        // The latest dialog created is reported only while it is still showing; a dismissed one
        // counts as no dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog: ").append(texts(dialog.getWindow().getDecorView())).append('\n');
            shot(dialog.getWindow().getDecorView(), "target/app-start-dialog.png");
        } else {
            out.append("dialog: none\n");
        }
        System.out.println(out);
    }

    private static List<String> texts(View v) {
        // Collects texts depth-first in view order, from the root down.
        List<String> texts = new ArrayList<>();
        collect(v, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        // A hidden view ends the walk for its whole subtree, so a visible child of an invisible
        // parent is not listed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass with text counts, buttons and input fields included. Empty texts
        // are skipped.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    private static void shot(View root, String path) throws Exception {
        // A root that was never laid out has zero size; it falls back to 480 by 800 so that the
        // bitmap can still be created.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        // Measures and lays out at exactly the chosen size before drawing, so that a view that was
        // never laid out still draws its children in place.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The path is relative to the working directory. Under Maven that is the project root, so
        // the file goes into target/. The quality value 100 has no effect on PNG, which is
        // lossless.
        try (FileOutputStream o = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
