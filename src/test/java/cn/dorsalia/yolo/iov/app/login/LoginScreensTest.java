/*
 * The ways in: one-click, code and password logins, the app link to H5 pages, and the login
 * screens' env-config, help and web links, against the stand-in backend.
 */
package cn.dorsalia.yolo.iov.app.login;

import static cn.dorsalia.yolo.iov.app.TestBackend.advance;
import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static cn.dorsalia.yolo.iov.app.homepage.HomeTests.next;
import static cn.dorsalia.yolo.iov.app.homepage.HomeTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.H5Activity;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.config.EnvConfig;
import cn.dorsalia.yolo.iov.app.config.EnvConfigActivity;
import cn.dorsalia.yolo.iov.app.launch.LaunchActivity;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.util.SharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;
import cn.dorsalia.yolo.stub.StubServer;

import com.xuanwu.jiyansdk.AuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Each test starts a fresh StubServer in setUp and stops it in tearDown. Tests open screens
 * directly with start() and check the screen each tap starts through next() and screen().
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * These are compared against screen(intent), which reads the class name of a started intent's
     * component.
     */
    private static final String HOME = "cn.dorsalia.yolo.iov.app.homepage.HomeActivity";
    private static final String WEB = "cn.dorsalia.yolo.iov.app.webview.CommonWebActivity";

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
     * Generic so that callers get the typed activity back. setup() leaves it resumed.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Peeking does not consume the intent, so a following next() still receives it.
     */
    private void awaitStarted() throws Exception {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    private void sim(String number) {
        // Writes the number under sim_number in the jiyan_sdk preferences. commit() is
        // synchronous, so the value is stored before the one-click page is opened.
        app.getSharedPreferences("jiyan_sdk", Context.MODE_PRIVATE).edit().putString("sim_number", number).commit();
    }

    /** The one-click page opened by the main login screen's login button. */
    private AuthActivity oneClickPage() {
        // The login button must lead to AuthActivity. The page is then built from that same
        // intent, so it gets whatever extras the login screen set.
        tap(start(MainLoginActivity.class, new Intent()).findViewById(R.id.login));
        Intent page = next();
        assertEquals(AuthActivity.class.getName(), screen(page));
        return start(AuthActivity.class, page);
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        // This is a depth-first search that checks the root before its children and returns the
        // first view of the given type. When text is null, any view of that type matches;
        // otherwise only a TextView whose text equals it does. Null means no match. For example,
        // find(root, CheckBox.class, null) returns the first checkbox in the tree.
        if (type.isInstance(root) && (text == null || (root instanceof TextView
                && ((TextView) root).getText().toString().equals(text)))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View root(Activity activity) {
        // The decor view covers the whole window, including views the page builds without ids,
        // which find() then searches.
        return activity.getWindow().getDecorView();
    }

    /** Taps the link named name in a text. */
    private static void tapLink(TextView text, String name) {
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().indexOf(name);
        // The first clickable span covering the first character of name's first occurrence gets
        // the click, with the TextView passed as its view.
        spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
    }

    /** A tap; the looper then runs, as ButterKnife's listeners take no second tap before it does. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether tapping the view shakes the field (the looper then ends the shake). */
    private static boolean shakes(View tapped, View field) {
        tapped.performClick();
        // The animation is read before the looper runs, because idling ends the shake and clears
        // it.
        boolean shaking = field.getAnimation() != null;
        shadowOf(Looper.getMainLooper()).idle();
        return shaking;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void oneClickLoginSignsInTheSimsNumberAndGoesHome() throws Exception {
        // With this number set, the page logs in user u2. The agreement box must be checked before
        // the login text is tapped.
        sim("13800000002");
        AuthActivity page = oneClickPage();
        find(root(page), CheckBox.class, null).setChecked(true);
        tap(find(root(page), TextView.class, "登录"));
        awaitStarted();
        assertEquals(HOME, screen(next()));
        // The page finishes once home starts, so returning does not land on it.
        assertTrue(page.isFinishing());
        assertTrue(AppHelper.getInstance().existLoginUser());
        assertEquals("u2", AppHelper.getInstance().getUserId());
    }

    @Test
    public void oneClickFallsBackToCodeLoginWithoutASimAndARefusedTokenShowsTheDialogOverThePage() throws Exception {
        // With no number stored, the login button opens code login instead of the one-click page.
        tap(start(MainLoginActivity.class, new Intent()).findViewById(R.id.login));
        assertEquals(LoginActivity.class.getName(), screen(next()));

        // With this number, the page opens, but the login fails. The error dialog shows over the
        // page, the page stays open, no user is stored and nothing starts.
        sim("10086");
        AuthActivity page = oneClickPage();
        find(root(page), CheckBox.class, null).setChecked(true);
        tap(find(root(page), TextView.class, "登录"));
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString().contains("登录时发生错误"));
        assertFalse(page.isFinishing());
        assertFalse(AppHelper.getInstance().existLoginUser());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void theOneClickPagesOtherPhoneOpensCodeLoginAndItsClausesOpenTheWebView() throws Exception {
        sim("13800000002");
        AuthActivity page = oneClickPage();
        // The clause text must match the page's text exactly, or find() returns null.
        tapLink(find(root(page), TextView.class, "登录即同意《中国移动认证服务协议》和《驭路用户服务协议》和《隐私政策》，"
                + "并授权驭路使用您的账号信息(如昵称、头像、收货地址、发票抬头)为您提供服务"), "《隐私政策》");
        assertEquals(WebViewUrl.YIN_SI_MENT, IntentExtra.getUrl(next()));
        // The other-phone option opens code login and closes the one-click page.
        tap(page.findViewById(R.id.other_phone));
        assertEquals(LoginActivity.class.getName(), screen(next()));
        assertTrue(page.isFinishing());
    }

    @Test
    public void codeLoginIsGatedByTheAgreementAndLogsInWithTheSmsCode() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        EditText number = login.findViewById(R.id.login_account_edit);
        // The number field stays disabled until the agreement is checked. Until then, the overlay
        // view on it takes taps and shakes the agreement text instead.
        assertFalse(number.isEnabled());
        assertTrue(shakes(login.findViewById(R.id.login_account_edit_v), login.findViewById(R.id.service_argument)));
        tap(login.findViewById(R.id.agree));
        assertTrue(number.isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.login_account_edit_v).getVisibility());
        // Entering a full number alone starts the code screen for a result, carrying the number.
        // started() then clears it from the list.
        number.setText("13800000001");
        Intent codeScreen = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("13800000001", IntentExtra.getContent(codeScreen));
        started();

        EditVerifyCodeActivity code = start(EditVerifyCodeActivity.class, codeScreen);
        // The code screen asks for an SMS code on start. The test waits until the server holds one
        // for this number and then uses it.
        await(() -> server.state.smsCodes.containsKey("13800000001"));
        type(code, R.id.verify_code_edit, "wrong");
        tap(code.findViewById(R.id.verify_code_login));
        // A wrong code only shows a toast and logs no one in. The server's stored code then logs
        // in u1.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppHelper.getInstance().existLoginUser());

        type(code, R.id.verify_code_edit, server.state.smsCodes.get("13800000001"));
        tap(code.findViewById(R.id.verify_code_login));
        awaitStarted();
        assertEquals(HOME, screen(next()));
        assertEquals("u1", AppHelper.getInstance().getUserId());
    }

    @Test
    public void passwordChecksShakeTheFieldAtFaultInTurn() throws Exception {
        // The ten-digit number fails the account check. Each fix moves the shake on to the next
        // field: account, then password, then agreement.
        LoginByPasActivity login = start(LoginByPasActivity.class, new Intent().putExtra(IntentExtra.CONTENT, "1380000000"));
        View account = login.findViewById(R.id.login_account_edit);
        View password = login.findViewById(R.id.login_password);
        View agreement = login.findViewById(R.id.service_argument);
        View enter = login.findViewById(R.id.login_enter_btn);
        assertTrue(shakes(enter, account));
        type(login, R.id.login_account_edit, "13800000001");
        assertTrue(shakes(enter, password));
        type(login, R.id.login_password, "123456");
        assertTrue(shakes(enter, agreement));
        advance(1000);
        // Even after more clock time, no login has happened, because the agreement was never
        // checked.
        assertFalse(AppHelper.getInstance().existLoginUser());
    }

    @Test
    public void aWrongPasswordIsClearedAndShownAndALoginLastsToTheNextLaunch() throws Exception {
        LoginByPasActivity login = start(LoginByPasActivity.class, new Intent().putExtra(IntentExtra.CONTENT, "13800000001"));
        ((CheckBox) login.findViewById(R.id.agree)).setChecked(true);
        type(login, R.id.login_password, "654321");
        tap(login.findViewById(R.id.login_enter_btn));
        TextView tip = login.findViewById(R.id.error_tip);
        // A wrong password shows its error in error_tip and empties the password field.
        await(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("密码错误", tip.getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.login_password)).getText().toString());

        type(login, R.id.login_password, "123456");
        tap(login.findViewById(R.id.login_enter_btn));
        awaitStarted();
        assertEquals(HOME, screen(next()));
        assertTrue(AppHelper.getInstance().existLoginUser());
        // A successful login stores the account under last_login_username in the app's
        // preferences.
        assertEquals("13800000001", app.getSharedPreferences(SharedPreferencesUtils.PREFS, Context.MODE_PRIVATE)
                .getString("last_login_username", null));

        // These ids skip the agreement prompt. The nickname is changed on the server only, so the
        // launch must fetch it again for the await to pass.
        SharedPreferencesUtils.saveConcealId(app, "p-2");
        SharedPreferencesUtils.saveServiceId(app, "s-2");
        server.state.find("users", "userId", "u1").addProperty("userNickName", "新昵称");
        AppHelper.getInstance().init(app);
        start(LaunchActivity.class, new Intent());
        await(() -> !AppHelper.getInstance().getCarListData().getCarList("u1").isEmpty()
                && "新昵称".equals(AppHelper.getInstance().getUserData().getLoginUserData().userNickName));
        advance(2500);
        assertEquals(HOME, screen(started().get(0)));
    }

    @Test
    public void anH5LinkReachesHomeWithItsPageAboveIt() throws Exception {
        aLoggedInUser();
        String page = server.getBaseUrl() + "h5/rights/index.html";
        // H5Activity finishes at once and hands the page on to LaunchActivity in the CONTENT
        // extra. Launching with that intent starts home and then the page above it.
        H5Activity h5 = start(H5Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("dorsalia://h5?url=" + Uri.encode(page))));
        assertTrue(h5.isFinishing());
        Intent launch = next();
        assertEquals(page, IntentExtra.getContent(launch));
        start(LaunchActivity.class, launch);
        advance(2500);
        List<Intent> started = started();
        assertEquals(HOME, screen(started.get(0)));
        assertEquals(page, IntentExtra.getUrl(started.get(1)));
    }

    private void aLoggedInUser() throws Exception {
        SharedPreferencesUtils.saveConcealId(app, "p-2");
        SharedPreferencesUtils.saveServiceId(app, "s-2");
        // The same password login as in the test above. started() then drains the home start, so
        // callers begin with an empty list.
        LoginByPasActivity login = start(LoginByPasActivity.class, new Intent().putExtra(IntentExtra.CONTENT, "13800000001"));
        ((CheckBox) login.findViewById(R.id.agree)).setChecked(true);
        type(login, R.id.login_password, "123456");
        tap(login.findViewById(R.id.login_enter_btn));
        awaitStarted();
        started();
    }

    @Test
    public void theEnvConfigScreenShowsAndAppliesTheGateway() throws Exception {
        // The env button on code login opens EnvConfigActivity. Its gate field is filled with the
        // server's base URL in use.
        tap(start(LoginActivity.class, new Intent()).findViewById(R.id.change_env));
        EnvConfigActivity env = start(EnvConfigActivity.class, next());
        assertEquals(server.getBaseUrl(), ((EditText) env.findViewById(R.id.env_gate)).getText().toString());
        type(env, R.id.env_gate, "http://127.0.0.1:1/");
        type(env, R.id.env_h5, "http://h5.test/");
        tap(env.findViewById(R.id.env_save));
        assertTrue(env.isFinishing());
        assertEquals("http://127.0.0.1:1/", EnvConfig.getGate().get(0));
        assertEquals("http://h5.test/identity/forgetPassword.html", WebViewUrl.FORGET_PSW);
    }

    @Test
    public void helpShowsTheHelpCentreText() throws Exception {
        tap(start(LoginByPasActivity.class, new Intent()).findViewById(R.id.has_question));
        HasQuestionActivity help = start(HasQuestionActivity.class, next());
        TextView content = help.findViewById(R.id.has_question_content);
        // The help text arrives after the screen opens, so the test waits for it instead of
        // reading it at once.
        await(() -> content.getText().toString().startsWith("1. 收不到验证码"));
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.header_center_title)).getText().toString());
    }

    @Test
    public void forgetPasswordAndTheAgreementLinksOpenTheWebView() throws Exception {
        LoginByPasActivity login = start(LoginByPasActivity.class, new Intent());
        // Forget-password opens CommonWebActivity at FORGET_PSW. The user-agreement link in the
        // agreement text opens USER_MENT.
        tap(login.findViewById(R.id.forget_psw));
        Intent web = next();
        assertEquals(WEB, screen(web));
        assertEquals(WebViewUrl.FORGET_PSW, IntentExtra.getUrl(web));
        tapLink(login.findViewById(R.id.service_argument), "《用户协议》");
        assertEquals(WebViewUrl.USER_MENT, IntentExtra.getUrl(next()));
    }
}
