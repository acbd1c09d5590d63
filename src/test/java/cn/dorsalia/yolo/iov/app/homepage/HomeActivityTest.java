/*
 * Drives HomeActivity against a fresh TestBackend server with a seed user logged in. It covers
 * tabs switching their fragments by hide and show and setting the status-bar text colour, a file
 * picked on a web tab, the feed refreshing on resume, the theft-insurance dialog, the pop-up ad's
 * rules and its close call, reporting a tapped push, and a revoked login. Waiting uses either
 * TestBackend.await, which polls a condition, or advance, which runs the looper for a fixed time.
 */
package cn.dorsalia.yolo.iov.app.homepage;

import static cn.dorsalia.yolo.iov.app.TestBackend.advance;
import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static cn.dorsalia.yolo.iov.app.homepage.HomeTests.login;
import static cn.dorsalia.yolo.iov.app.homepage.HomeTests.next;
import static cn.dorsalia.yolo.iov.app.homepage.HomeTests.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.ZoomApplication;
import cn.dorsalia.yolo.iov.app.homepage.fragment.MessageFragment;
import cn.dorsalia.yolo.iov.app.homepage.fragment.MineFragment;
import cn.dorsalia.yolo.iov.app.homepage.fragment.NewYiBiaoFragment;
import cn.dorsalia.yolo.iov.app.homepage.fragment.ServiceFragment;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.eventbus.EventBusManager;
import cn.dorsalia.yolo.iov.app.ui.MainTab;
import cn.dorsalia.yolo.iov.app.ui.MainTabBar;
import cn.dorsalia.yolo.iov.app.util.AppSharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.PopUp;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;
import cn.dorsalia.yolo.iov.app.webview.CommonWebActivity;
import cn.dorsalia.yolo.iov.app.webview.CommonWebActivityTest;
import cn.dorsalia.yolo.iov.app.widget.MyWebView;
import cn.dorsalia.yolo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The server is started and stopped around each test. app is used to read and write the stored
     * pop-ups.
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
     * setup() runs create, start and resume. A null intent is a plain launch.
     */
    private static ActivityController<HomeActivity> home(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /**
     * Scans the framework fragment manager for the first fragment of the class, and returns null
     * if none is added.
     */
    private static <T extends Fragment> T fragment(HomeActivity home, Class<T> cls) {
        for (Fragment f : home.getFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /**
     * The LIGHT_STATUS_BAR flag means dark status-bar text. The Mine tab clears it, and the
     * Message tab sets it.
     */
    private static boolean darkStatusText(HomeActivity home) {
        return (home.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    /** The looper runs for a while, not until idle: the star page's clouds move for ever. */
    private static void tap(MainTabBar bar, int index) throws Exception {
        // advance(100) gives the click's fragment changes time to run.
        bar.getChildAt(index).performClick();
        advance(100);
    }

    @Test
    public void tabsSwitchTheirPagesByHideAndShowAndStyleTheStatusBar() throws Exception {
        login(server, "u1");
        HomeActivity home = home(null).get();
        // frames come only as the clock is moved on (else the star page's clouds never let it rest)
        ShadowChoreographer.setPaused(true);
        MainTabBar bar = home.findViewById(R.id.main_tab);
        NewYiBiaoFragment feed = fragment(home, NewYiBiaoFragment.class);
        assertNotNull(feed);
        assertTrue(((MainTab) bar.getChildAt(0)).isChecked());

        tap(bar, 3);
        MineFragment mine = fragment(home, MineFragment.class);
                assertTrue(feed.isHidden());
        assertFalse(mine.isHidden());
        assertFalse(((MainTab) bar.getChildAt(0)).isChecked());
        assertFalse(darkStatusText(home));

        tap(bar, 1);
        MessageFragment message = fragment(home, MessageFragment.class);
        // Web tabs load their page into the fragment's mWebView, checked through the shadow's last
        // loaded URL.
        assertEquals(WebViewUrl.MESSAGE_CENTER, shadowOf(message.mWebView).getLastLoadedUrl());
        assertTrue(mine.isHidden());
        assertTrue(darkStatusText(home));
        tap(bar, 2);
        assertEquals(WebViewUrl.SERVICE, shadowOf(fragment(home, ServiceFragment.class).mWebView).getLastLoadedUrl());

        // back on the first tab: the same page, and the others kept
        tap(bar, 0);
        // assertSame shows the feed page was shown again rather than rebuilt.
        assertSame(feed, fragment(home, NewYiBiaoFragment.class));
        assertFalse(feed.isHidden());
        assertTrue(mine.isAdded() && mine.isHidden() && message.isAdded());
        // a tap on the checked tab changes nothing
        tap(bar, 0);
        assertTrue(((MainTab) bar.getChildAt(0)).isChecked() && !feed.isHidden());
    }

    @Test
    public void aFilePickedOnAWebTabReachesItsPage() throws Exception {
        login(server, "u1");
        HomeActivity home = home(null).get();
        ShadowChoreographer.setPaused(true);
        // The Message tab hosts a WebView. pickFile, shared with CommonWebActivityTest, checks
        // that the chosen Uri is the one handed back to that WebView's page.
        tap(home.findViewById(R.id.main_tab), 1);
        Uri photo = Uri.parse("content://media/external/images/1");
        assertArrayEquals(new Uri[]{photo},
                CommonWebActivityTest.pickFile(home, fragment(home, MessageFragment.class).mWebView, photo));
    }

    @Test
    public void resumingRefreshesTheFeedTab() throws Exception {
        login(server, "u1");
        ActivityController<HomeActivity> controller = home(null);
        View first = controller.get().findViewById(R.id.content_view_1);
        View second = controller.get().findViewById(R.id.content_view_2);
        // each fetch fills the hidden list and swaps it in: the feed's own, then the tab's at resume
        await(() -> second.getVisibility() == View.VISIBLE);
        controller.pause().resume();
        await(() -> first.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, second.getVisibility());
    }

    @Test
    public void theTheftInsuranceDialogOpensTheInsurancePageAndHoldsBackTheAd() throws Exception {
        // Seed user u2 gets the theft-insurance dialog as the home page opens.
        login(server, "u2");
        HomeActivity home = home(null).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString().contains("请在7前激活盗抢保障服务"));

        // Once the pop-up is stored and 200 ms have run, the ad view must still be hidden while
        // the dialog is up.
        await(() -> AppSharedPreferencesUtils.getPopUp(app, "u2") != null);
        advance(200);
        assertEquals(View.GONE, home.findViewById(R.id.webView).getVisibility());
        assertEquals(3, AppSharedPreferencesUtils.getPopUp(app, "u2").radio);

        started();
        // The right button closes the dialog. It opens the insurance page with u2's car id "c2"
        // appended and type 3.
        dialog.findViewById(R.id.dialog_right).performClick();
        assertFalse(dialog.isShowing());
        Intent web = next();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(WebViewUrl.DAO_QIANG_XIAN + "?carId=c2", IntentExtra.getUrl(web));
        assertEquals(3, IntentExtra.getType(web));
    }

    @Test
    public void thePopUpAdShowsByItsRulesAndItsPageClosesIt() throws Exception {
        login(server, "u1");
        ActivityController<HomeActivity> controller = home(null);
        final MyWebView ad = controller.get().findViewById(R.id.webView);
        await(() -> ad.getVisibility() == View.VISIBLE);
        // The ad HTML is loaded with loadDataWithBaseURL and checked through its data.
        assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("会员权益升级"));
        assertEquals(2, AppSharedPreferencesUtils.getPopUp(app, "u1").radio);

        // The page's close action is simulated by calling the "AndroidAPI" bridge's dorsalia_jsapi
        // method by reflection with a close_ad message. advance lets the resulting hide run.
        Object api = shadowOf(ad).getJavascriptInterface("AndroidAPI");
        api.getClass().getMethod("dorsalia_jsapi", String.class).invoke(api, "{\"type\":\"dorsalia_close_ad\"}");
        advance(100);
        assertEquals(View.GONE, ad.getVisibility());
        // Each activity is destroyed before the next one is built.
        controller.pause().stop().destroy();

        // the same ad with no showings left stays away; a new one comes with its own count
        PopUp used = AppSharedPreferencesUtils.getPopUp(app, "u1");
        used.radio = 0;
        AppSharedPreferencesUtils.savePopUp(app, "u1", used);
        ActivityController<HomeActivity> again = home(null);
        advance(1500);
        assertEquals(View.GONE, again.get().findViewById(R.id.webView).getVisibility());
        again.pause().stop().destroy();
        // Changing p1's html on the server makes it count as a new ad. It shows again, and its
        // stored radio is 2 again.
        server.state.find("popUps", "id", "p1").addProperty("html", "<p>new</p>");
        final MyWebView third = home(null).get().findViewById(R.id.webView);
        await(() -> third.getVisibility() == View.VISIBLE);
        assertEquals(2, AppSharedPreferencesUtils.getPopUp(app, "u1").radio);

        // a type 2 pop-up shows only at its opportunity 2
        third.setVisibility(View.GONE);
        PopUp later = new PopUp();
        later.type = 2;
        later.opportunity = 1;
        later.radio = 1;
        later.html = "<p>later</p>";
        EventBusManager.global().post(later);
        assertEquals(View.GONE, third.getVisibility());
        later.opportunity = 2;
        EventBusManager.global().post(later);
        assertEquals(View.VISIBLE, third.getVisibility());
    }

    @Test
    public void aTappedPushIsReportedAsTheMessageOpened() throws Exception {
        login(server, "u1");
        // The launch intent carries the push's message id, and the test waits for the server to
        // mark that message read.
        assertFalse(server.state.find("messages", "msgId", "m1").get("read").getAsBoolean());
        home(new Intent().putExtra(IntentExtra.PUSH_MESSAGE_ID, "m1"));
        await(() -> server.state.find("messages", "msgId", "m1").get("read").getAsBoolean());
    }

    @Test
    public void aRevokedLoginGoesBackToLoginUnlessJustLoggedIn() throws Exception {
        login(server, "u1");
        // The token is replaced by "revoked" while the user data is kept. With isLoginByCodeOrPsw
        // true, the first launch clears the flag and keeps both the activity and the login.
        AppHelper.getInstance().getUserData().login("revoked", AppHelper.getInstance().getUserData().getLoginUserData());
        ZoomApplication.isLoginByCodeOrPsw = true;
        HomeActivity fresh = home(null).get();
        advance(1000);
        assertFalse(ZoomApplication.isLoginByCodeOrPsw);
        assertFalse(fresh.isFinishing());
        assertTrue(AppHelper.getInstance().existLoginUser());

        // The second launch, with the flag now false, finishes. It starts MainLoginActivity and
        // clears the token.
        started();
        HomeActivity kept = home(null).get();
        await(kept::isFinishing);
        assertEquals("cn.dorsalia.yolo.iov.app.login.MainLoginActivity", next().getComponent().getClassName());
        assertNull(AppHelper.getInstance().getToken());
    }
}
