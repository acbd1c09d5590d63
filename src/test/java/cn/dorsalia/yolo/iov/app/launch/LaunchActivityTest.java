/*
 * Robolectric tests that drive LaunchActivity against a StubServer that setUp starts fresh for
 * each test and tearDown stops. They cover the agreement prompt, the start ad, the update prompt,
 * notification and link routing, and the update HTTP service's error path. Agreement state lives
 * in SharedPreferencesUtils. Accepting the prompt stores "p-2" and "s-2", and agreed() writes
 * those same ids so that later launches skip the prompt. Each test launches the screen, waits on
 * dialogs or views with await, lets time pass with advance, and then reads which screen was
 * started through next() or started().
 */
package cn.dorsalia.yolo.iov.app.launch;

import static cn.dorsalia.yolo.iov.app.TestBackend.advance;
import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static cn.dorsalia.yolo.iov.app.homepage.HomeTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.launch.xupdate.OKHttpUpdateHttpService;
import cn.dorsalia.yolo.iov.app.sys.AdvertisingController;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.util.SharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.webserver.url.UserWebUrl;
import cn.dorsalia.yolo.stub.StubServer;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchActivityTest {

    /**
     * Tests change server.state before launching, which shapes what the launch screen receives.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so the screen's launch logic
     * has already begun when this returns.
     */
    private LaunchActivity launch(Intent intent) {
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    private static Dialog dialog() throws Exception {
        // Waits for a dialog that is both present and showing. The latest dialog is the result, so
        // a second prompt replaces the first in what this returns.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d) {
        // Assumes the dialog's layout has a dialog_msg TextView, as every prompt checked here
        // does.
        return ((TextView) d.findViewById(R.id.dialog_msg)).getText().toString();
    }

    /** The class of the one screen started since the last call, or null for none. */
    private String next() {
        List<Intent> started = started();
        // A launch must route to exactly one screen. Tests expecting two starts, such as home plus
        // a linked page, read started() directly instead.
        assertTrue(started.size() <= 1);
        return started.isEmpty() ? null : started.get(0).getComponent().getClassName();
    }

    private void agreed() {
        // These ids match what accepting the agreement stores, so a launch after this sees the
        // agreement as current.
        SharedPreferencesUtils.saveConcealId(app, "p-2");
        SharedPreferencesUtils.saveServiceId(app, "s-2");
    }

    @Test
    public void firstLaunchShowsTheAgreementAndAcceptingGoesOnToLogin() throws Exception {
        // With no ids stored, the welcome form of the agreement dialog appears.
        launch(new Intent());
        Dialog agreement = dialog();
        assertTrue(text(agreement).startsWith("欢迎使用驭路"));
        // Accepting stores both ids at once, before any delay runs.
        agreement.findViewById(R.id.dialog_right).performClick();
        assertEquals("p-2", SharedPreferencesUtils.getConcealId(app));
        assertEquals("s-2", SharedPreferencesUtils.getServiceId(app));
        // With no logged-in user, the screen started after the delay is the main login screen.
        advance(2500);
        assertEquals("cn.dorsalia.yolo.iov.app.login.MainLoginActivity", next());
    }

    @Test
    public void refusingTheAgreementTwiceEndsTheApp() throws Exception {
        LaunchActivity activity = launch(new Intent());
        // The first refusal opens a second prompt instead of ending. Only a second refusal
        // finishes the activity, and no agreement id is stored.
        dialog().findViewById(R.id.dialog_left).performClick();
        Dialog second = dialog();
        assertTrue(text(second).contains("才能使用"));
        second.findViewById(R.id.dialog_left).performClick();
        assertTrue(activity.isFinishing());
        assertNull(SharedPreferencesUtils.getConcealId(app));
    }

    @Test
    public void aChangedAgreementShowsItsUpdateTextAndAnUnchangedOneNothing() throws Exception {
        // Older ids differ from what the server now carries, so the dialog opens with the update
        // text instead of the welcome text.
        SharedPreferencesUtils.saveConcealId(app, "p-1");
        SharedPreferencesUtils.saveServiceId(app, "s-1");
        launch(new Intent());
        assertTrue(text(dialog()).startsWith("《隐私政策》已更新"));

        agreed();
        // Resetting ShadowDialog means any dialog found afterwards must come from the second
        // launch.
        ShadowDialog.reset();
        launch(new Intent());
        advance(2500);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("cn.dorsalia.yolo.iov.app.login.MainLoginActivity", next());
    }

    @Test
    public void loggedInLaunchSavesANewAdForNextTimeAndShowsASavedOneBeforeHome() throws Exception {
        agreed();
        TestBackend.login("13800000001", "123456");
        // Emptying u1's cached car list lets the later await prove that the launch fetched the
        // cars again.
        AppHelper.getInstance().getCarListData().setCarList("u1", null);
        String picUrl = server.getBaseUrl() + "files/seed-ad.png";
        // The ad is not yet displayable because no file is saved for it, so the first launch goes
        // home without showing it.
        assertFalse(AppHelper.getInstance().getAdvertisingController().isDisplayAD(ad(picUrl)));

        launch(new Intent());
        // The first launch downloads the ad image for next time while navigation proceeds home.
        await(() -> AdvertisingController.getAdFile(picUrl).length() > 0);
        await(() -> !AppHelper.getInstance().getCarListData().getCarList("u1").isEmpty());
        advance(2500);
        assertEquals("cn.dorsalia.yolo.iov.app.homepage.HomeActivity", next());

        LaunchActivity second = launch(new Intent());
        await(() -> {
            // Each loop turn moves the clock on by 100 before checking, so the ad layout gets the
            // time it needs to appear.
            advance(100);
            return second.findViewById(R.id.ad_layout).getVisibility() == View.VISIBLE;
        });
        // The countdown reads "4" once the ad shows, and no screen has started yet. The jump
        // button skips the rest and goes straight home.
        assertEquals("4", ((TextView) second.findViewById(R.id.count_down)).getText().toString());
        assertNull(next());
        second.findViewById(R.id.jump).performClick();
        assertEquals("cn.dorsalia.yolo.iov.app.homepage.HomeActivity", next());
    }

    @Test
    public void anAdOpenedInTheBrowserGoesHomeOnceHoweverOftenTheScreenComesBack() throws Exception {
        agreed();
        TestBackend.login("13800000001", "123456");
        // The first start ad on the server gets source 2, the case this test drives.
        server.state.array("startAds").get(0).getAsJsonObject().addProperty("source", 2);
        File saved = AdvertisingController.getAdFile(server.getBaseUrl() + "files/seed-ad.png");
        saved.getParentFile().mkdirs();
        // A one-byte file at getAdFile's path makes the ad count as saved, so it shows on this
        // launch without any download.
        Files.write(saved.toPath(), new byte[]{1});
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class, new Intent()).setup();
        await(() -> {
            advance(100);
            return launch.get().findViewById(R.id.ad_layout).getVisibility() == View.VISIBLE;
        });
        launch.get().findViewById(R.id.ad_img).performClick();
        // Tapping the ad starts one screen. This call drains it, so the final count holds only
        // starts made after the tap.
        started();
        // Three pause/resume cycles plus 6000 of clock time must still yield exactly one start.
        launch.pause().resume().pause().resume().pause().resume();
        advance(6000);
        assertEquals(1, started().size());
    }

    /**
     * Only picUrl is set, which is all that isDisplayAD is given to judge by here.
     */
    private static cn.dorsalia.yolo.iov.app.webserver.result.StartAd ad(String picUrl) {
        cn.dorsalia.yolo.iov.app.webserver.result.StartAd ad = new cn.dorsalia.yolo.iov.app.webserver.result.StartAd();
        ad.picUrl = picUrl;
        return ad;
    }

    @Test
    public void anOfferedUpdateHoldsNavigationUntilThePromptEnds() throws Exception {
        agreed();
        // A versionCode of 99 makes the server offer an update, and the dialog title carries the
        // name "9.9".
        server.state.object("version").addProperty("versionCode", 99);
        server.state.object("version").addProperty("versionName", "9.9");
        launch(new Intent());
        Dialog update = dialog();
        assertTrue(((TextView) update.findViewById(R.id.dialog_title)).getText().toString().contains("9.9"));
        // 3000 is past the 2500 that other launches wait, yet no screen has started: the prompt
        // holds navigation. Pressing dialog_left dismisses it, and the launch goes on to login.
        advance(3000);
        assertNull(next());
        update.findViewById(R.id.dialog_left).performClick();
        assertFalse(update.isShowing());
        assertEquals("cn.dorsalia.yolo.iov.app.login.MainLoginActivity", next());
    }

    @Test
    public void notificationClicksAndLinksRouteAndABadLinkFinishes() throws Exception {
        agreed();
        TestBackend.login("13800000001", "123456");
        // The notification's message id and type must reach the home intent unchanged.
        launch(new Intent().putExtra(LaunchActivity.CLICK_NOTIFY_BAR_MESSAGE_ID, "m1")
                .putExtra(LaunchActivity.CLICK_NOTIFY_BAR_MESSAGE_TYPE, 3));
        advance(2500);
        Intent home = started().get(0);
        assertEquals("m1", IntentExtra.getPushMessageId(home));
        assertEquals(3, IntentExtra.getPushMessageType(home));

        String page = server.getBaseUrl() + "h5/rights/index.html";
        // A link with an encoded url parameter starts home first and then the page with that url,
        // so both starts are read from started().
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("dorsalia://ktrhost/open?url=" + Uri.encode(page))));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        List<Intent> link = started();
        assertEquals("cn.dorsalia.yolo.iov.app.homepage.HomeActivity", link.get(0).getComponent().getClassName());
        assertEquals(page, IntentExtra.getUrl(link.get(1)));

        // A link path other than open finishes the activity and shows the parameter-error toast.
        LaunchActivity bad = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("dorsalia://ktrhost/close")));
        await(bad::isFinishing);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUpdateCheckTheServerRefusesEndsWithAnError() throws Exception {
        // Each failure adds one entry, and onSuccess adds nothing. The await ends only when both
        // the GET and the POST have called onError.
        final List<Throwable> errors = new ArrayList<>();
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable throwable) {
                errors.add(throwable);
            }
        };
        // Both requests go to MSG_CENTER with empty parameter maps, and the test expects the
        // server to refuse each one.
        new OKHttpUpdateHttpService().asyncGet(UserWebUrl.MSG_CENTER, new HashMap<>(), callback);
        new OKHttpUpdateHttpService().asyncPost(UserWebUrl.MSG_CENTER, new HashMap<>(), callback);
        await(() -> errors.size() == 2);
    }
}
