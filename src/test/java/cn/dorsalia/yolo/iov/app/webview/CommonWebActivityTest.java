/*
 * Runs CommonWebActivity under Robolectric against a test backend and plays the web page's part
 * through the WebView shadow. setUp opens the page the way a screen does, through ActivityNav's
 * route, then builds the activity from next(). Each test drives the page side in one of two ways.
 * It calls the WebViewClient or WebChromeClient callbacks directly, or it calls the "AndroidAPI"
 * JavaScript interface with a JSON command. It then checks the header views, the last loaded URL,
 * the reload count or the last evaluated script. pickFile is public and static so that other
 * screens' tests can run the same file-chooser round trip against their own host activity.
 */
package cn.dorsalia.yolo.iov.app.webview;

import static cn.dorsalia.yolo.iov.app.homepage.HomeTests.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    private StubServer server;
    private String page;
    /**
     * JUnit builds a new instance for each test and setUp fills these fields again, so state left
     * by one test's bridge calls is not seen by the next.
     */
    private ActivityController<CommonWebActivity> controller;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        // Started before every test and stopped in tearDown, so each test talks to its own
        // backend.
        server = TestBackend.start();
        // The tests compare getLastLoadedUrl with this exact string, so it must match the URL the
        // screen receives through the route.
        page = server.getBaseUrl() + "h5/service/index.html";
        // the page as a screen opens it, through the app's route
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.common().startCommonWebView(from, page, null);
        // The first test asserts that the screen loaded page, which shows that the intent from
        // next() carries the URL passed to the route on the line above.
        controller = Robolectric.buildActivity(CommonWebActivity.class, next()).setup();
        web = controller.get().findViewById(R.id.load_web_wv);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The page's call of window.AndroidAPI.dorsalia_jsapi(json). */
    private void bridge(String json) throws Exception {
        // The interface object is found by its JavaScript name and called by reflection, so the
        // test needs no compile-time type for it; an exception thrown inside arrives wrapped in
        // InvocationTargetException and fails the test.
        Object api = shadowOf(web).getJavascriptInterface("AndroidAPI");
        api.getClass().getMethod("dorsalia_jsapi", String.class).invoke(api, json);
        // Runs the work the bridge posted to the main looper before the caller asserts; without
        // this, header changes and script replies could still be pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View find(int id) {
        return controller.get().findViewById(id);
    }

    @Test
    public void theScreenLoadsThePageShowsItsTitleAndClosesByItsBackButton() {
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // onPageStarted shows the loading layout and onPageFinished hides it; the two calls are
        // made in the order a real load would make them.
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        assertEquals(View.VISIBLE, find(R.id.loading_layout).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertEquals(View.GONE, find(R.id.loading_layout).getVisibility());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "服务");
        assertEquals("服务", ((TextView) find(R.id.header_center_title)).getText().toString());
        // The left header item acts as the back button: a click finishes the screen.
        find(R.id.header_left_title).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void thePageCommandsTheTitleBarAndGetsTheStatusBarHeight() throws Exception {
        bridge("{\"type\":\"dorsalia_status_bar_height\",\"success\":\"onHeight\"}");
        // The reply is the success callback name wrapped around a JSON object whose height is a
        // string; for a height of 24 the script is onHeight({"code":1,"data":"24"}).
        assertEquals("onHeight({\"code\":1,\"data\":\"" + ViewUtils.getStatusBarHeight(controller.get()) + "\"})",
                shadowOf(web).getLastEvaluatedJavascript());

        View header = find(R.id.header_layout);
        bridge("{\"type\":\"dorsalia_change_statusbar_style\",\"style\":true}");
        // style true turns the header background black.
        assertEquals(Color.BLACK, ((ColorDrawable) header.getBackground()).getColor());
        bridge("{\"type\":\"dorsalia_change_bar_color\",\"color\":\"#123456\"}");
        assertEquals(Color.parseColor("#123456"), ((ColorDrawable) header.getBackground()).getColor());
        bridge("{\"type\":\"dorsalia_change_bar_tintcolor\",\"color\":\"#FF0000\"}");
        // The tint colour is applied to the title text, not to the header background.
        assertEquals(Color.RED, ((TextView) find(R.id.header_center_title)).getCurrentTextColor());
        bridge("{\"type\":\"dorsalia_change_bar_visible\",\"visible\":false}");
        assertEquals(View.GONE, header.getVisibility());
        bridge("{\"type\":\"dorsalia_change_bar_visible\",\"visible\":true}");
        assertEquals(View.VISIBLE, header.getVisibility());
    }

    @Test
    public void aColourThePageGetsWrongLeavesTheBarAsItWas() throws Exception {
        bridge("{\"type\":\"dorsalia_change_bar_color\",\"color\":\"#123456\"}");
        // Neither "blue-ish" nor "12345" is a colour Color.parseColor accepts, and after both the
        // header keeps #123456; the effect of the tint call is not checked here.
        bridge("{\"type\":\"dorsalia_change_bar_color\",\"color\":\"blue-ish\"}");
        bridge("{\"type\":\"dorsalia_change_bar_tintcolor\",\"color\":\"12345\"}");
        assertEquals(Color.parseColor("#123456"), ((ColorDrawable) find(R.id.header_layout).getBackground()).getColor());
    }

    @Test
    public void theKeyboardWorkaroundOnceUndoneResizesNoMore() {
        // Installs the keyboard resize workaround and removes it again at once.
        AndroidBug5497Workaround.assistActivity(controller.get()).unAssistActivity();
        View content = ((ViewGroup) find(android.R.id.content)).getChildAt(0);
        // A global layout would let an installed workaround rewrite this height; 123 surviving the
        // dispatch shows that no listener is left behind.
        content.getLayoutParams().height = 123;
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(123, content.getLayoutParams().height);
    }

    @Test
    public void askedForThePageReloadsOrDoesItsTaskWhenShownAgain() throws Exception {
        controller.pause().resume();
        // A pause and resume with no request from the page leaves the page alone.
        assertEquals(0, shadowOf(web).getReloadInvocations());

        bridge("{\"type\":\"dorsalia_refresh\",\"url\":\"" + page + "?paid=1\"}");
        controller.pause().resume();
        // The first resume after dorsalia_refresh loads the URL the page gave.
        assertEquals(page + "?paid=1", shadowOf(web).getLastLoadedUrl());
        controller.pause().resume();
        // Each later resume reloads the current page instead, which is why the reload count
        // becomes 1 here.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        bridge("{\"type\":\"dorsalia_will_do\",\"success\":\"onBack\"}");
        controller.pause().resume();
        // The dorsalia_will_do task runs on the next resume, calling the success name with no
        // arguments.
        assertEquals("onBack()", shadowOf(web).getLastEvaluatedJavascript());
        bridge("{\"type\":\"dorsalia_status_bar_height\",\"success\":\"h\"}");
        controller.pause().resume();
        // The last script is still the h(...) reply sent by the bridge call itself, so the
        // onBack() task ran only once and the resume did not run it again.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("h("));
    }

    @Test
    public void filesPickedForThePageComeBackToIt() {
        Uri photo = Uri.parse("content://media/external/images/1");
        assertArrayEquals(new Uri[]{photo}, pickFile(controller.get(), web, photo));
    }

    /** The page's file input on the screen host, and the file picked there: what the page gets. */
    public static Uri[] pickFile(Activity host, WebView web, Uri photo) {
        // A one-element array, because the anonymous callback below can only write through an
        // effectively final variable.
        final Uri[][] picked = {null};
        // FileChooserParams is abstract, so the test fills in a single-file image request by hand.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
        };
        // The screen must return true, meaning it keeps the callback and will answer it later.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, params));
        // The picker must be started for a result from host; that start is the only link between
        // the web view and the result delivered below.
        Intent ask = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ask.getAction());
        // The screen receives the result as an OK result whose data is the picked Uri, and it
        // should hand that Uri to the kept callback.
        shadowOf(host).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(photo));
        // Stays null if the screen never called the callback.
        return picked[0];
    }
}
