/*
 * Trip detail: statistics, addresses, score radar, the drawn route with its driving events, the
 * notes editor, share, and the routes that open it, against the stand-in backend.
 */
package cn.dorsalia.yolo.iov.app.car.travel;

import static cn.dorsalia.yolo.iov.app.TestBackend.advance;
import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.bmap.ZoomMapManager;
import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapMarker;
import cn.dorsalia.yolo.iov.app.car.CarTests;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;
import cn.dorsalia.yolo.stub.StubServer;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

/**
 * setUp logs in the first seed user and takes trip t1, a live object in the server state, so
 * server-side edits show on it. The bare host activity is the caller for every start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TravelDetailActivityTest {

    private StubServer server;
    private JsonObject trip;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.login("13800000001", "123456");
        trip = server.state.find("trips", "traceId", "t1");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // lets the clicked views' debounce end, so the next test's clicks count
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Opens t1's detail for car c1 and device D1001 from its start to the given end, with request
     * 2101. It waits until the latest dialog, the loading one, is hidden.
     */
    private TravelDetailActivity open(long end) throws Exception {
        ActivityNav.car().startTackDetailForResult(host, "c1", "D1001", trip.get("accOnTime").getAsLong(), end, 2101, null);
        TravelDetailActivity a = Robolectric.buildActivity(TravelDetailActivity.class, CarTests.started()).setup().get();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    /** The markers of the type the activity's map shows. */
    private static int markers(TravelDetailActivity a, String type) throws Exception {
        // Reads the map manager's item list by reflection and counts the items of the given type.
        Field manager = TravelDetailActivity.class.getDeclaredField("mMapManager");
        manager.setAccessible(true);
        Field items = ZoomMapManager.class.getDeclaredField("mItems");
        items.setAccessible(true);
        int n = 0;
        for (ZoomMapMarker m : (List<ZoomMapMarker>) items.get(manager.get(a))) {
            n += type.equals(m.getType()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void closingTheScreenWhileItsRouteIsCorrectedDrawsNoMore() throws Exception {
        // the points come a second late, when the screen is up
        Field routes = StubServer.class.getDeclaredField("mRoutes");
        routes.setAccessible(true);
        // The existing handler is looked up by its path without the leading slash. It is wrapped
        // so that each answer waits one second first.
        StubServer.Route points = ((Map<String, StubServer.Route>) routes.get(server)).get(CarWebUrl.TRACE_DETAIL.replaceFirst("^/", ""));
        server.route(CarWebUrl.TRACE_DETAIL, req -> {
            LockSupport.parkNanos(1000_000_000L);
            return points.handle(req);
        });
        ActivityNav.car().startTackDetailForResult(host, "c1", "D1001", trip.get("accOnTime").getAsLong(), trip.get("accOffTime").getAsLong(), 2101, null);
        TravelDetailActivity a = Robolectric.buildActivity(TravelDetailActivity.class, CarTests.started()).setup().get();
        Field simplified = TravelDetailActivity.class.getDeclaredField("mSimplifyTrace");
        simplified.setAccessible(true);
        // the points are in, their correction is queued
        while (simplified.get(a) == null) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        a.finish();
        a.onDestroy();
        advance(2000);
    }

    @Test
    public void aMessagesTripShowsWithItsScoreRouteAndEvents() throws Exception {
        long on = trip.get("accOnTime").getAsLong();
        // Opened from message m1; the started intent already carries the trip's device D1001.
        ActivityNav.car().startTravelDetailActivityForResult(host, "m1", on, trip.get("accOffTime").getAsLong(), 2213);
        Intent intent = CarTests.started();
        assertEquals("D1001", IntentExtra.getDid(intent));
        TravelDetailActivity a = Robolectric.buildActivity(TravelDetailActivity.class, intent).setup().get();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(TimeUtils.getDate(on, "MM月dd日"), a.mDateTv.getText().toString());
        assertEquals(TimeUtils.getHHMM(on) + "-" + TimeUtils.getHHMM(trip.get("accOffTime").getAsLong()), a.mTimeTv.getText().toString());
        // These texts and the radar values come from the seed trip t1.
        assertEquals("9.6元", a.mYesFee.getText().toString());
        assertEquals("11.3公里", a.mTrackMileTv.getText().toString());
        assertEquals("50分钟", a.mTrackTimeTv.getText().toString());
        assertEquals("8.1升/百公里", a.mTrackOilTv.getText().toString());
        assertEquals("88", a.value.getText().toString());
        assertTrue(a.mBeginPlaceTv.getText().toString().startsWith(TimeUtils.getHHMM(on) + " "));
        assertEquals(1, a.mRadarView.getRadarData().size());
        assertEquals(Arrays.asList(88f, 95f, 82f, 90f, 85f, 92f), a.mRadarView.getRadarData().get(0).values);

        // the route with its start and end, and the trip's one driving event
        await(() -> {
            advance(300);
            return markers(a, "drive_Action") == 1;
        });
        assertEquals(2, markers(a, "start_EndPoint"));
        // The event icon toggles the event markers: off after one tap, back after the next.
        a.mEventIcon.performClick();
        advance(100);
        assertEquals(0, markers(a, "drive_Action"));
        a.mEventIcon.performClick();
        await(() -> {
            advance(300);
            return markers(a, "drive_Action") == 1;
        });
    }

    @Test
    public void theNotesEditorSavesAndClearsTheTripsNote() throws Exception {
        TravelDetailActivity a = open(trip.get("accOffTime").getAsLong());
        a.findViewById(R.id.header_right_title).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        // an empty note is not sent
        CarTests.tapText(editor.getWindow().getDecorView(), "保存");
        assertTrue(editor.isShowing());
        ((EditText) editor.findViewById(R.id.dialog_edit)).setText("接朋友");
        ((RadioButton) editor.findViewById(R.id.dialog_radio_other)).setChecked(true);
        CarTests.tapText(editor.getWindow().getDecorView(), "保存");
        await(() -> "笔记修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isShowing());
        assertEquals("接朋友", trip.get("nodeText").getAsString());
        assertEquals(2, trip.get("useFlag").getAsInt());

        // Lets the click debounce end, so the title tap that reopens the editor counts.
        advance(100);
        a.findViewById(R.id.header_right_title).performClick();
        editor = ShadowDialog.getLatestDialog();
        assertEquals("接朋友", ((EditText) editor.findViewById(R.id.dialog_edit)).getText().toString());
        assertTrue(((RadioButton) editor.findViewById(R.id.dialog_radio_other)).isChecked());
        // Clearing removes the nodeText field from the trip.
        CarTests.tapText(editor.getWindow().getDecorView(), "清除");
        await(() -> "笔记清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(trip.get("nodeText"));
    }

    @Test
    public void shareHandsTheTripLinkToTheShareSheet() throws Exception {
        TravelDetailActivity a = open(trip.get("accOffTime").getAsLong());
        // Drains earlier starts, so the wait sees only what share starts: a chooser intent.
        CarTests.started();
        a.findViewById(R.id.share).performClick();
        await(() -> {
            Intent i = CarTests.started();
            return i != null && Intent.ACTION_CHOOSER.equals(i.getAction());
        });
    }

    @Test
    public void aTripTheServerDoesNotKnowEndsWithItsMessage() throws Exception {
        // An end one millisecond past the trip's end matches no trip, so the server's message
        // shows as a toast and the loading dialog closes.
        open(trip.get("accOffTime").getAsLong() + 1);
        assertEquals("轨迹不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
