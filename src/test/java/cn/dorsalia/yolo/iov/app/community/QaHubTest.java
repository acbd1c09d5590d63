/*
 * The Q&A hub (CarSirActivity) and its question form (AskQuestionActivity) against the stand-in
 * backend.
 */
package cn.dorsalia.yolo.iov.app.community;

import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static cn.dorsalia.yolo.iov.app.homepage.HomeTests.next;
import static cn.dorsalia.yolo.iov.app.homepage.HomeTests.started;
import static cn.dorsalia.yolo.iov.app.community.Session.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.carsir.AskQuestionActivity;
import cn.dorsalia.yolo.iov.app.carsir.CarSirActivity;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;
import cn.dorsalia.yolo.stub.StubServer;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QaHubTest {

    /**
     * Every hub link is expected to open this web activity, compared by class name.
     */
    private static final String WEB = "cn.dorsalia.yolo.iov.app.webview.CommonWebActivity";
    private StubServer server;

    /**
     * Each test gets a fresh server and the seed user logged in, with their cars loaded.
     */
    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        Session.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Takes the next started intent, requires it to target the web activity, and returns its URL.
     * Each hub link is checked this way.
     */
    private static String webUrl() {
        Intent intent = next();
        assertEquals(WEB, intent.getComponent().getClassName());
        return IntentExtra.getUrl(intent);
    }

    @Test
    public void theHubShowsTheModelTheNoticesAndTheUnreadDotAndOpensEachPage() throws Exception {
        ActivityController<CarSirActivity> controller = Robolectric.buildActivity(CarSirActivity.class).setup();
        CarSirActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.data);
        View dot = activity.findViewById(R.id.header_right_dot);
        // The notice list and the unread dot are filled by separate requests. The test waits until
        // both have arrived: three rows and a visible dot.
        await(() -> list.getAdapter().getCount() == 3 && dot.getVisibility() == View.VISIBLE);
        assertEquals("朗逸", ((TextView) activity.findViewById(R.id.car_type)).getText().toString());
        // Rows are built straight from the adapter. The divider line shows on row 1 but is gone on
        // row 2, the last one.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("行程为什么没有记录？", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.line).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.line).getVisibility());
        started();

        // Clicking row 1 opens WIKI_DETAIL with that notice's id, "2", appended.
        list.performItemClick(row, 1, 1);
        assertEquals(WebViewUrl.WIKI_DETAIL + "2", webUrl());
        tap(activity.findViewById(R.id.look_all));
        assertEquals(WebViewUrl.WIKI, webUrl());
        tap(activity.findViewById(R.id.header_right_icon));
        assertEquals(WebViewUrl.QUESTION_HISTORY, webUrl());
        // The phone link and the ask form both carry "m101", the model of the user's car shown as
        // "朗逸".
        tap(activity.findViewById(R.id.to_phone));
        assertEquals(WebViewUrl.QUESTION_CALL + "m101", webUrl());
        tap(activity.findViewById(R.id.to_ask));
        Intent ask = next();
        assertEquals(AskQuestionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("m101", IntentExtra.getModelId(ask));

        // answers read elsewhere: the dot goes when the screen comes back
        for (JsonObject q : server.state.filter("questions", "userId", "u1")) {
            q.addProperty("answerRead", true);
        }
        controller.pause().resume();
        await(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void withoutAModelAskingWaitsForThePickerAndItsChoiceIsUsed() throws Exception {
        // The user's car list is emptied before the activity is built, so the model label shows
        // "选择车型".
        AppHelper.getInstance().getCarListData().setCarList("u1", null);
        CarSirActivity activity = Robolectric.buildActivity(CarSirActivity.class).setup().get();
        TextView carType = activity.findViewById(R.id.car_type);
        assertEquals("选择车型", carType.getText().toString());
        started();

        // Without a model, asking shows a dialog instead of starting the form. The phone link
        // starts nothing either.
        tap(activity.findViewById(R.id.to_ask));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请选择你的车型！", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        tap(activity.findViewById(R.id.to_phone));
        assertTrue(started().isEmpty());

        // The car label starts CarBrandActivity for result (1008) with an empty car id. The model
        // id and name it returns replace the label and are used by the next ask.
        tap(carType);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("cn.dorsalia.yolo.iov.app.car.CarBrandActivity", picker.intent.getComponent().getClassName());
        assertEquals(1008, picker.requestCode);
        assertEquals("", IntentExtra.getCarId(picker.intent));
        Intent chosen = new Intent().putExtra(IntentExtra.MODEL_ID, "m201").putExtra(IntentExtra.MODEL_NAME, "卡罗拉");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, chosen);
        assertEquals("卡罗拉", carType.getText().toString());
        started();

        tap(activity.findViewById(R.id.to_ask));
        assertEquals("m201", IntentExtra.getModelId(next()));
    }

    @Test
    public void theFormSendsTheQuestionAndShowsTheServersRefusal() throws Exception {
        Intent intent = new Intent().putExtra(IntentExtra.MODEL_ID, "m101");
        AskQuestionActivity activity = Robolectric.buildActivity(AskQuestionActivity.class, intent).setup().get();
        // The count before sending gives the index at which the new question must appear.
        int before = server.state.array("questions").size();

        // With no content, the form shows a toast and stays open.
        tap(activity.findViewById(R.id.ask_commit));
        await(() -> "请输入问题内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.ask_content)).setText(" 机油多久换一次？ ");
        tap(activity.findViewById(R.id.ask_commit));
        await(activity::isFinishing);
        assertEquals(before + 1, server.state.array("questions").size());
        JsonObject q = server.state.array("questions").get(before).getAsJsonObject();
        assertEquals("机油多久换一次？", q.get("content").getAsString());
        assertEquals("m101", q.get("carModelId").getAsString());
        assertEquals("u1", q.get("userId").getAsString());
    }
}
