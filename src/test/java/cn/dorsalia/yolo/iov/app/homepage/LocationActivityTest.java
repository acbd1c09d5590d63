/*
 * The car's live location screen (LocationActivity showing LocationFragment) against the stand-in
 * backend: the poll, the trace and the car, the panel by acc, overview and locating, and the
 * screens its buttons open.
 */
package cn.dorsalia.yolo.iov.app.homepage;

import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static cn.dorsalia.yolo.iov.app.bmap.MapProbe.live;
import static cn.dorsalia.yolo.iov.app.bmap.MapProbe.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.bmap.MapProbe;
import cn.dorsalia.yolo.iov.app.bmap.util.ZoomMapUtils;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.SharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;
import cn.dorsalia.yolo.iov.app.webserver.url.CarWebUrl;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;
import cn.dorsalia.yolo.stub.StubServer;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class LocationActivityTest {

    /**
     * Each test starts its own backend and edits its state in place, such as the cars and the live
     * drive, to steer what the screen's polls return.
     */
    private StubServer server;
    /**
     * Kept by start() so that tests can drive the screen's lifecycle: pause, stop, restart and
     * destroy.
     */
    private ActivityController<LocationActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        // lets the click debouncer (shared by all screens) open again
        shadowOf(Looper.getMainLooper()).idle();
        // The backend is stopped only after the looper has run to idle.
        server.stop();
    }

    private LocationActivity open() throws Exception {
        // Logs in with a phone number and password first; start() alone opens the screen with no
        // one logged in, as withoutACarOnlyTheTipShows does.
        TestBackend.login("13800000001", "123456");
        return start();
    }

    /** The screen as the feed's car card opens it. */
    private LocationActivity start() {
        // A plain Activity is built but not set up; it only gives the navigator a context to start
        // from.
        Activity feed = Robolectric.buildActivity(Activity.class).get();
        ActivityNav.car().startLocationActivity(feed);
        // The Intent the navigator recorded is replayed into the real screen, so its extras are
        // exactly those the card sends; setup() then takes it through create, start and resume.
        screen = Robolectric.buildActivity(LocationActivity.class, shadowOf(feed).getNextStartedActivity()).setup();
        return screen.get();
    }

    private JsonObject car() {
        // The backend's record of car c1. The tests edit the returned object in place, and later
        // poll replies carry those edits.
        return server.state.find("cars", "carId", "c1");
    }

    private static String text(LocationActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(LocationActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Distance in metres by ZoomMapUtils.getDistance. The tests compare it with thresholds such as
     * under 5 m, over 200 m and over 1000 m.
     */
    private static double metres(LatLng a, GpsLatLng b) {
        return ZoomMapUtils.getDistance(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    /** The screen on the live drive: ten points due, one more every 4 s. */
    private LocationActivity driving() throws Exception {
        TestBackend.login("13800000001", "123456");
        JsonObject drive = server.state.find("live", "carId", "c1");
        // With a start 38 s ago and a 4 s interval, points at 0, 4, … 36 s are due: ten of them.
        // The next comes at 40 s, about 2 s after the screen opens.
        drive.addProperty("start", System.currentTimeMillis() - 38000);
        drive.addProperty("interval", 4);
        LocationActivity a = start();
        // The moving-car text (车辆行驶中) appears only after the first poll reply has been shown, so
        // the checks below see a filled panel.
        await(() -> "车辆行驶中".equals(text(a, R.id.car_acc_des)));
        return a;
    }

    @Test
    public void drivingCarIsPolledConvertedDrawnAndFollowed() throws Exception {
        LocationActivity a = driving();
        assertTrue(text(a, R.id.duration).matches("\\d+分钟"));
        assertTrue(text(a, R.id.distance).matches("[\\d.]+公里"));
        assertEquals("7.8升/百公里", text(a, R.id.rise_one_hundred));
        // While driving, the data panel and the overview button show and the car-locating button
        // is hidden.
        assertTrue(shown(a, R.id.car_data_layout) && shown(a, R.id.overview) && !shown(a, R.id.car_location_btn));

        // the first batch is one line from the start, in map coordinates
        List<Polyline> lines = MapProbe.lines(a);
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).getPoints().size() >= 10);
        // The drive's start point is given in WGS-84 and converted here the same way the screen
        // must convert it.
        GpsLatLng start = ZoomMapUtils.coordinateFromWgs84ToAMap(new GpsLatLng(22.5431, 114.0579));
        LatLng first = lines.get(0).getPoints().get(0);
        assertTrue(metres(first, start) < 5);
        // The first point lies within 5 m of the converted start but over 200 m from the raw one.
        // This shows the screen draws converted points, not raw GPS.
        assertTrue(metres(first, new GpsLatLng(22.5431, 114.0579)) > 200);
        assertEquals(17f, MapProbe.map(a).getCameraPosition().zoom, 0.01);

        // back from another screen at once, then the next batch: the car drives on, drawing its
        // way, and the map follows it
        screen.pause().stop().restart().start().resume();
        live(6000);
        lines = MapProbe.lines(a);
        // After the next batch there are two polylines: the first batch and the new one.
        assertEquals(2, lines.size());
        LatLng car = lines.get(1).getPoints().get(lines.get(1).getPoints().size() - 1);
        assertTrue(metres(car, new GpsLatLng(first.latitude, first.longitude)) > 1000);
        LatLng target = MapProbe.map(a).getCameraPosition().target;
        // The last point of the new line is taken as the car; the camera target must sit within 50
        // m of it.
        assertTrue(metres(target, new GpsLatLng(car.latitude, car.longitude)) < 50);
    }

    @Test
    public void aScreenShownOverTheMapLeavesTheCarDrawingItsWay() throws Exception {
        LocationActivity a = driving();
        // Only pause and resume, with no stop, as when something covers the map; polling must keep
        // adding the second line.
        screen.pause().resume();
        live(6000);
        assertEquals(2, MapProbe.lines(a).size());
    }

    @Test
    public void aNewTripWithoutPointsYetClearsTheWayAndTheMapRunsOn() throws Exception {
        LocationActivity a = driving();
        live(6000);
        JsonObject trip = new JsonObject();
        trip.addProperty("acc", 1);
        trip.addProperty("traceId", "live-c1-next");
        trip.add("gpsInfos", new JsonArray());
        // From now on every poll gets this reply: the car is still on (acc 1), with a new traceId
        // but no points yet.
        server.route(CarWebUrl.CAR_DYNAMIC, req -> trip);
        live(3500);
        // The panel must keep showing the moving-car text rather than failing on the empty point
        // list.
        assertEquals("车辆行驶中", text(a, R.id.car_acc_des));
    }

    @Test
    public void aReplyWithoutDataIsPolledAgain() throws Exception {
        AtomicInteger polls = new AtomicInteger();
        server.route(CarWebUrl.CAR_DYNAMIC, req -> {
            polls.incrementAndGet();
            // An empty body sent with a JSON content type; two or more polls within 7000 ms show
            // that such a reply does not end polling.
            return new StubServer.Raw(new byte[0], "application/json");
        });
        open();
        live(7000);
        assertTrue(polls.get() >= 2);
    }

    @Test
    public void panelFollowsTheCarState() throws Exception {
        car().addProperty("acc", 2);
        // acc 2 with a stop time 25 minutes back gives the offline text and 已离线25分钟 (offline for
        // 25 minutes).
        car().addProperty("stopTime", System.currentTimeMillis() - 25 * 60000);
        LocationActivity a = open();
        await(() -> "当前车辆已离线".equals(text(a, R.id.car_acc_des)));
        assertEquals("已离线25分钟", text(a, R.id.duration));
        assertTrue(shown(a, R.id.outline) && !shown(a, R.id.distance) && !shown(a, R.id.tip));

        // acc 4 on the next poll brings the device-removed tip. The data panel is then hidden, the
        // locate and share buttons are shown, and the way is cleared.
        car().addProperty("acc", 4);
        live(3500);
        await(() -> shown(a, R.id.tip));
        assertEquals("当前设备被拔出", text(a, R.id.tip));
        assertTrue(!shown(a, R.id.car_data_layout) && shown(a, R.id.car_location_btn) && shown(a, R.id.share));
        assertTrue(MapProbe.lines(a).isEmpty());
    }

    @Test
    public void withoutACarOnlyTheTipShows() throws Exception {
        // No login means no car, so only the no-car tip shows and no marker is drawn.
        LocationActivity a = start();
        live(1000);
        assertTrue(shown(a, R.id.no_car_tip));
        assertTrue(MapProbe.markers(a).isEmpty());
    }

    @Test
    public void overviewAndLocatingMoveTheMap() throws Exception {
        LocationActivity a = open();
        await(() -> "车辆行驶中".equals(text(a, R.id.car_acc_des)));
        AMap map = MapProbe.map(a);
        tap(a, R.id.overview);
        live(500);
        assertTrue(!shown(a, R.id.car_data_layout));
        // Overview hides the data panel and zooms out below 16, from the 17 used while following.
        assertTrue(map.getCameraPosition().zoom < 16);
        tap(a, R.id.overview);
        assertTrue(shown(a, R.id.car_data_layout));
        LatLng car = map.getCameraPosition().target;
        // A second tap restores the panel, and the camera returns to the car, which has driven
        // over 1000 m from the start.
        assertTrue(metres(car, ZoomMapUtils.coordinateFromWgs84ToAMap(new GpsLatLng(22.5431, 114.0579))) > 1000);

        // the user's own place is the last fix the device stored
        tap(a, R.id.person_location_btn);
        // With no fix stored yet, locating the user only shows the poi_failure toast.
        assertEquals(a.getString(R.string.poi_failure), ShadowToast.getTextOfLatestToast());
        SharedPreferencesUtils.saveLastLatlng(a, new GpsLatLng(22.53, 113.95));
        tap(a, R.id.person_location_btn);
        assertEquals(22.53, map.getCameraPosition().target.latitude, 1e-6);
        tap(a, R.id.car_location_btn);
        // The car button brings the camera back to within 50 m of the car's place recorded above.
        assertTrue(metres(map.getCameraPosition().target, new GpsLatLng(car.latitude, car.longitude)) < 50);
    }

    @Test
    public void buttonsOpenHistoryShareAndInstructions() throws Exception {
        LocationActivity a = open();
        await(() -> shown(a, R.id.share));
        ShadowActivity shadow = shadowOf(a);

        tap(a, R.id.history_trace);
        ShadowActivity.IntentForResult history = shadow.getNextStartedActivityForResult();
        assertEquals("cn.dorsalia.yolo.iov.app.activity.HistoryTravelActivity", history.intent.getComponent().getClassName());
        // History is opened for a result with request code 2206.
        assertEquals(2206, history.requestCode);
        // The same start is also taken off the plain queue, so the share check below reads the
        // share's Intent.
        shadow.getNextStartedActivity();

        tap(a, R.id.share);
        // The share starts only after a wait, so the test waits for a started Intent to appear.
        await(() -> shadow.peekNextStartedActivity() != null);
        // The started Intent wraps the send Intent in EXTRA_INTENT; its subject begins with the
        // plate and its text carries a shareId.
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("粤B12345"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("shareId="));

        tap(a, R.id.use_location);
        Intent web = shadow.getNextStartedActivity();
        assertEquals(WebViewUrl.USE_YI_BIAO, web.getStringExtra(IntentExtra.URL));

        tap(a, R.id.back);
        assertTrue(a.isFinishing());
        // Back finishes the screen and starts nothing.
        assertNull(shadow.getNextStartedActivity());
        screen.pause().stop().destroy();
        // Another 3.5 s runs after destroy, so a poll still due lands on a destroyed screen; the
        // test passes only if nothing throws.
        live(3500);
    }
}
