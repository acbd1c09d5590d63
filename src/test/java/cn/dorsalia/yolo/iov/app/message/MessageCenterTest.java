/*
 * Robolectric tests for the message centre, push-switch and car-message-switch screens, against a
 * StubServer started before each test and logged in with a password. The screens load from the
 * server, so checks wait on view state with await. Switch taps are verified by reading user u1's
 * entry in server.state's userSwitches through userSwitch. click runs the main looper after each
 * tap, and each started() call takes one started intent, so successive taps are checked one after
 * another.
 */
package cn.dorsalia.yolo.iov.app.message;

import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.activity.MessageControlActivity;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;
import cn.dorsalia.yolo.stub.StubServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    /**
     * Started and logged in again for each test, so changes made to server.state stay within one
     * test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Taps the view and lets the main looper run (ButterKnife takes no tap until its next frame).
     */
    static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The most recent screen started. */
    static Intent started() {
        // getNextStartedActivity consumes the intent it returns, so each tap's check needs its own
        // call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        // Assumes the view with this id is a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JsonObject userSwitch(int msgType) {
        // Scans u1's switch list for msgType and returns the first match, or null when there is
        // none. It reads live server state, so it reflects what the app's taps have sent.
        for (JsonElement e : server.state.object("userSwitches").getAsJsonArray("u1")) {
            if (e.getAsJsonObject().get("msgType").getAsInt() == msgType) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void theCentreShowsTheSummariesAndEachEntryOpensItsPage() throws Exception {
        ActivityController<MessageCenterActivity> c = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        MessageCenterActivity a = c.get();
        // Both summary rows load separately, so the test waits until the first row's text and the
        // comment count have both arrived.
        await(() -> "车辆点火".equals(text(a, R.id.content_1)) && "3".equals(text(a, R.id.pl_count)));
        assertEquals("驭路小秘书", text(a, R.id.content_2));
        assertEquals("12", text(a, R.id.zan_count));
        assertEquals(View.VISIBLE, a.findViewById(R.id.order_dot).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.account_dot).getVisibility());

        // Each entry is tapped in turn. The header icon opens push settings, car messages and the
        // secretary open lists of type 0 and 1, and praise and account open their web pages.
        // Opening praise hides its count, and opening account hides its dot.
        click(a.findViewById(R.id.header_right_icon));
        assertEquals(MessageAndPushActivity.class.getName(), started().getComponent().getClassName());
        click(a.findViewById(R.id.car_message));
        assertEquals(0, IntentExtra.getType(started()));
        click(a.findViewById(R.id.mi_shu));
        assertEquals(1, IntentExtra.getType(started()));
        click(a.findViewById(R.id.zan));
        assertEquals(WebViewUrl.PRAISE, IntentExtra.getUrl(started()));
        assertEquals(View.GONE, a.findViewById(R.id.zan_count).getVisibility());
        click(a.findViewById(R.id.account));
        assertEquals(WebViewUrl.ACCOUNT_CHANGES, IntentExtra.getUrl(started()));
        assertEquals(View.GONE, a.findViewById(R.id.account_dot).getVisibility());

        // the order list reads the order messages: back on the centre their dot stays off
        click(a.findViewById(R.id.order));
        Intent order = started();
        assertEquals(2, IntentExtra.getType(order));
        // Opening the list with the order intent reads the order messages. The wait needs more
        // than one item in the list.
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, order).setup().get();
        await(() -> list.findViewById(R.id.data_list).getVisibility() == View.VISIBLE
                && ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.data_list)).getAdapter().getItemCount() > 1);
        // Right after resuming, the account dot is still off from the earlier tap. The test waits
        // until it shows again, and then the order dot must still be off.
        c.pause().resume();
        assertEquals(View.GONE, a.findViewById(R.id.account_dot).getVisibility());
        await(() -> a.findViewById(R.id.account_dot).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.order_dot).getVisibility());
    }

    @Test
    public void pushSwitchesShowTheServersStateAndATapSetsOneOrFlipsBack() throws Exception {
        for (JsonElement e : server.state.array("switches")) {
            // Switch 11 is set off on the server, so the order box starts unchecked while the
            // others start checked.
            if (e.getAsJsonObject().get("msgType").getAsInt() == 11) {
                e.getAsJsonObject().addProperty("status", 0);
            }
        }
        MessageAndPushActivity a = Robolectric.buildActivity(MessageAndPushActivity.class).setup().get();
        CheckBox wuRao = a.findViewById(R.id.wu_rao);
        CheckBox order = a.findViewById(R.id.order);
        await(() -> ((CheckBox) a.findViewById(R.id.new_message)).isChecked());
        assertFalse(order.isChecked());
        assertTrue(wuRao.isChecked());

        click(wuRao);
        // Tapping the box sends status 0 for msgType 0, which the await reads back from u1's list.
        await(() -> userSwitch(0).get("status").getAsInt() == 0);
        assertFalse(wuRao.isChecked());

        // the server has no switch for orders any more: the tap is undone
        server.state.object("userSwitches").getAsJsonArray("u1").remove(userSwitch(11));
        click(order);
        // Removing u1's switch 11 makes the server refuse the tap, so the box turns back off and
        // the toast shows the server's message.
        await(() -> !order.isChecked());
        assertEquals("没有该消息类型的开关", ShadowToast.getTextOfLatestToast());

        // The car-message layout opens MessageControlActivity.
        click(a.findViewById(R.id.car_message_manager_layout));
        assertEquals(MessageControlActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void carMessageSwitchesShowTheServersStateAndATapSetsOne() throws Exception {
        MessageControlActivity a = Robolectric.buildActivity(MessageControlActivity.class).setup().get();
        CheckBox gaoJing = a.findViewById(R.id.gao_jing);
        // The box loads checked from the server. One tap stores status 0 for msgType 9 and leaves
        // the box unchecked.
        await(() -> gaoJing.isChecked());
        click(gaoJing);
        await(() -> userSwitch(9).get("status").getAsInt() == 0);
        assertFalse(gaoJing.isChecked());
    }
}
