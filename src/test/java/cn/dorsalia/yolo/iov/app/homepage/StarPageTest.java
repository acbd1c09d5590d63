/*
 * Tests the star page of GreenCQActivity. Each test logs u1 in and calls open(), which sets up the
 * screen, steps time in 100 ms rounds until the loading layout is gone or the error view shows,
 * and drains started screens. Tests shape the page by editing the backend's star object and car
 * records. They reach the page's next fetch by idling the main looper 61 s, and check taps through
 * next() and the Intent's URL and type extras.
 */
package cn.dorsalia.yolo.iov.app.homepage;

import static cn.dorsalia.yolo.iov.app.TestBackend.advance;
import static cn.dorsalia.yolo.iov.app.homepage.HomeTests.login;
import static cn.dorsalia.yolo.iov.app.homepage.HomeTests.next;
import static cn.dorsalia.yolo.iov.app.homepage.HomeTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.greencq.GreenCQActivity;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;
import cn.dorsalia.yolo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The star page, in the green-travel screen. Its clouds move for ever, so frames come only as the
 * clock is moved on, and the looper is run for set times, never until idle.
 */
@RunWith(RobolectricTestRunner.class)
public class StarPageTest {

    private StubServer server;
    private ActivityController<GreenCQActivity> screen;
    private GreenCQActivity page;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // The Choreographer is paused before each test, so frames come only when the tests advance
        // the clock.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Checks the condition, then advances 100 ms, again and again; it fails with "timed out" once
     * currentTimeMillis is over 15000 ms past the start.
     */
    private static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            advance(100);
        }
    }

    private void open() throws Exception {
        screen = Robolectric.buildActivity(GreenCQActivity.class).setup();
        page = screen.get();
        // Either outcome ends the wait, so open() also serves the test whose load must fail.
        until(() -> page.findViewById(R.id.loading_layout).getVisibility() == View.GONE
                || page.findViewById(R.id.loading_error).getVisibility() == View.VISIBLE);
        started();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void tap(int id) throws Exception {
        page.findViewById(id).performClick();
        advance(100);
    }

    private int image(int id) {
        // The resource id the ImageView's drawable was created from, so the character's picture
        // can be compared with R.drawable ids.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theStarIndexShowsAfterTheLoadingBarAndIsPolled() throws Exception {
        login(server, "u1");
        open();
        assertEquals("粤B12345", text(R.id.car_license));
        assertEquals(View.GONE, page.findViewById(R.id.add_icon).getVisibility());
        assertEquals("26℃", text(R.id.temperature));
        assertEquals("广东", text(R.id.province));
        assertEquals("晴", text(R.id.weather));
        assertEquals("1260g", text(R.id.stone));
        // deerTime > 0: the character walks and takes no tap
        assertEquals(R.drawable.img_xiaoxianfeng, image(R.id.tan_voice));
        assertFalse(page.findViewById(R.id.tan_voice).hasOnClickListeners());
        advance(2500);
        // After 2500 ms the dawu view has been hidden.
        assertEquals(View.GONE, page.findViewById(R.id.dawu).getVisibility());

        server.state.object("star").addProperty("temperature", "18℃");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Idling 61 s runs the page's timer past its next fetch, and until() then waits for the
        // new temperature.
        until(() -> text(R.id.temperature).equals("18℃"));
    }

    @Test
    public void aPageStoppedWhileItFetchesFetchesNoMore() throws Exception {
        login(server, "u1");
        open();
        // the minute's fetch goes out, and the backend answers it only once the page is stopped
        synchronized (server.state) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            // Both the idle that fires the fetch and the stop run inside the block, so the reply
            // can only come after the stop.
            screen.pause().stop();
        }
        advance(500);
        server.state.object("star").addProperty("temperature", "18℃");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        advance(500);
        // Even with the temperature changed and another minute passed, the stopped page still
        // shows the old 26℃.
        assertEquals("26℃", text(R.id.temperature));
    }

    @Test
    public void aClosedPageStopsItsLoadingAndItsClouds() throws Exception {
        login(server, "u1");
        open();
        View cloud = page.findViewById(R.id.img_yun1);
        screen.pause().stop().destroy();
        float x = cloud.getTranslationX();
        advance(1000);
        // After destroy the cloud's translationX no longer changes over 1000 ms.
        assertEquals(x, cloud.getTranslationX(), 0f);

        // closed while the bar still loads
        screen = Robolectric.buildActivity(GreenCQActivity.class).setup();
        View loading = screen.get().findViewById(R.id.loading_layout);
        // This screen is destroyed right after setup, while its load is still under way.
        screen.pause().stop().destroy();
        advance(6000);
        // After 6 s the loading layout is still visible, so the destroyed screen never finished
        // its load.
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void theButtonsOfTheStarPage() throws Exception {
        login(server, "u1");
        open();
        tap(R.id.stone);
        Intent stars = next();
        assertEquals(WebViewUrl.STAR_INDEX, IntentExtra.getUrl(stars));
        // Type 3 is the extra this button sends, as the feed's stone button does.
        assertEquals(3, IntentExtra.getType(stars));
        tap(R.id.message);
        assertEquals("cn.dorsalia.yolo.iov.app.message.MessageCenterActivity", next().getComponent().getClassName());
        tap(R.id.user_icon_layout);
        assertEquals(WebViewUrl.INFO_PERFECTION, IntentExtra.getUrl(next()));
        tap(R.id.ling_neng_liang);
        assertEquals(WebViewUrl.WORK_CENTER, IntentExtra.getUrl(next()));
        tap(R.id.back);
        // Back finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aSleepingCharacterOpensTheWorkCentreAndWithoutACarAddingOneIsOffered() throws Exception {
        login(server, "u1");
        // deerTime 0 gives the sleeping character, which takes taps, unlike the walking one.
        server.state.object("star").addProperty("deerTime", 0);
        server.state.find("cars", "carId", "c1").addProperty("userId", "u9");
        server.state.find("cars", "carId", "c3").addProperty("userId", "u9");
        open();
        assertEquals(R.drawable.img_jiaoxingta, image(R.id.tan_voice));
        // performClick is used without advancing time, so next() reads the start at once.
        page.findViewById(R.id.tan_voice).performClick();
        assertEquals(WebViewUrl.WORK_CENTER, IntentExtra.getUrl(next()));

        assertEquals(View.VISIBLE, page.findViewById(R.id.add_icon).getVisibility());
        tap(R.id.add_icon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With both cars moved to u9, the add icon shows and its tap offers to add a car in a
        // dialog.
        assertEquals("你尚未添加汽车，是否立即添加？", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        dialog.findViewById(R.id.dialog_right).performClick();
        assertEquals("cn.dorsalia.yolo.iov.app.car.CarControlActivity", next().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndReloadTriesAgain() throws Exception {
        login(server, "u1");
        // The token is swapped for "revoked" while the same user data is kept, so the page's load
        // fails. The error view shows while the loading layout stays visible.
        AppHelper.getInstance().getUserData().login("revoked", AppHelper.getInstance().getUserData().getLoginUserData());
        open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_error).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_layout).getVisibility());

        // A valid token for u1 is set again before reloading.
        AppHelper.getInstance().getUserData().login(server.state.login("u1"), AppHelper.getInstance().getUserData().getLoginUserData());
        tap(R.id.reload);
        // Reload first shows the loading indicator, and the wait below then sees the layout hidden
        // and the plate filled.
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading).getVisibility());
        until(() -> page.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals("粤B12345", text(R.id.car_license));
    }
}
