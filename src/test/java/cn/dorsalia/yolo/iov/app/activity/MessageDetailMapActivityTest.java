/*
 * The map of a message's event (ignition 3, collision 7, unplugged 9) against the stand-in
 * backend: title and buttons by type, the pop marker and the pulse, locating and sharing.
 */
package cn.dorsalia.yolo.iov.app.activity;

import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static cn.dorsalia.yolo.iov.app.bmap.MapProbe.live;
import static cn.dorsalia.yolo.iov.app.bmap.MapProbe.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.bmap.MapProbe;
import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapMarker;
import cn.dorsalia.yolo.iov.app.bmap.util.ZoomMapUtils;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.SharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;
import cn.dorsalia.yolo.iov.app.webserver.result.three.message.MessageListEntity;
import cn.dorsalia.yolo.stub.StubServer;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Each test starts a new server. Only the marker test logs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageDetailMapActivityTest {

    /**
     * A fixed message time, so the expected text is formatted from the same value with the same
     * pattern.
     */
    private static final long TIME = 1700000000000L;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** The screen as the message list opens it for a message of the type. */
    private MessageDetailMapActivity open(int msgType) {
        // The message carries its event position as WGS84 coordinates; the marker test converts
        // them before comparing.
        MessageListEntity message = new MessageListEntity();
        message.msgId = "m-" + msgType;
        message.msgType = msgType;
        message.msgTime = TIME;
        message.msgContent = new MessageListEntity.MsgContent();
        message.msgContent.latitude = 22.5431;
        message.msgContent.longitude = 114.0579;
        // An activity that is built but never created serves only as the context for the
        // navigator. The intent the navigator starts, with request code 2213, is then taken back
        // and used to set up the real screen, so the extras go through the navigator's own
        // packing.
        MessageDetailMapActivity from = Robolectric.buildActivity(MessageDetailMapActivity.class).get();
        ActivityNav.car().startMessageDetailMapActivity(from, message, 2213);
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MessageDetailMapActivity.class, intent).setup().get();
    }

    private static boolean shown(MessageDetailMapActivity a, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String title(MessageDetailMapActivity a) {
        return ((TextView) a.findViewById(R.id.header_center_title)).getText().toString();
    }

    @Test
    public void titleAndButtonsFollowTheType() {
        MessageDetailMapActivity unplugged = open(9);
        assertEquals("拔出告警详情", title(unplugged));
        assertTrue(shown(unplugged, R.id.device) && shown(unplugged, R.id.person_location_btn));
        assertFalse(shown(unplugged, R.id.road_condition_cb) || shown(unplugged, R.id.car_location_btn));

        MessageDetailMapActivity collision = open(7);
        assertEquals("疑似碰撞位置", title(collision));
        assertTrue(shown(collision, R.id.share));
        assertFalse(shown(collision, R.id.device) || shown(collision, R.id.person_location_btn));

        MessageDetailMapActivity ignition = open(3);
        assertEquals("点火通知", title(ignition));
        assertTrue(shown(ignition, R.id.road_condition_cb) && shown(ignition, R.id.car_location_btn));
        assertFalse(shown(ignition, R.id.device));
    }

    @Test
    public void eventIsMarkedWithTimeAddressAndPulseAndShared() throws Exception {
        TestBackend.login("13800000001", "123456");
        MessageDetailMapActivity a = open(9);
        // The pop marker is held in a private field, so it is read by reflection to reach its
        // view.
        Field f = MessageDetailMapActivity.class.getDeclaredField("mMarker");
        f.setAccessible(true);
        View pop = ((ZoomMapMarker) f.get(a)).getMarkerView();
        TextView address = pop.findViewById(R.id.address);
        // The address arrives after the screen opens, so the test waits until the field is filled.
        await(() -> address.getText().length() > 0);
        assertEquals(TimeUtils.getDate(TIME, "MM/dd HH:mm"), ((TextView) pop.findViewById(R.id.time)).getText().toString());

        // the pop marker and, under it, the pulsing halo, on the event in map coordinates
        GpsLatLng event = ZoomMapUtils.coordinateFromWgs84ToAMap(new GpsLatLng(22.5431, 114.0579));
        assertEquals(2, MapProbe.markers(a).size());
        for (Marker m : MapProbe.markers(a)) {
            assertEquals(event.latitude, m.getPosition().latitude, 1e-9);
        }
        // At least one of the two markers has a negative z index, which puts the halo below the
        // pop marker.
        assertTrue(MapProbe.markers(a).get(0).getZIndex() < 0 || MapProbe.markers(a).get(1).getZIndex() < 0);
        live(1000);
        LatLng target = MapProbe.map(a).getCameraPosition().target;
        assertEquals(event.longitude, target.longitude, 1e-9);

        tap(a, R.id.share);
        final Intent[] chooser = new Intent[1];
        // Drains every started intent until a chooser shows up. The send intent wrapped in the
        // chooser must carry the share subject, and its text must begin with the address.
        await(() -> {
            for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
                if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
                    chooser[0] = i;
                }
            }
            return chooser[0] != null;
        });
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("位置分享", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(address.getText().toString()));
        // The server's last recorded share must be of type 4.
        assertEquals(4, server.state.array("shares").get(server.state.array("shares").size() - 1)
                .getAsJsonObject().get("type").getAsInt());
    }

    @Test
    public void locatingMovesBetweenTheUserAndTheEvent() throws Exception {
        MessageDetailMapActivity a = open(3);
        live(1000);
        tap(a, R.id.person_location_btn);
        // With no saved position, locating the user fails with the poi_failure toast.
        assertEquals(a.getString(R.string.poi_failure), ShadowToast.getTextOfLatestToast());

        // Once a last position is saved, the camera centres on it; the longitude 113.95 matches
        // exactly, to within 1e-9.
        SharedPreferencesUtils.saveLastLatlng(a, new GpsLatLng(22.53, 113.95));
        tap(a, R.id.person_location_btn);
        assertEquals(113.95, MapProbe.map(a).getCameraPosition().target.longitude, 1e-9);
        // The car button moves the camera back to the event, whose longitude of about 114.06 lies
        // east of 114.
        tap(a, R.id.car_location_btn);
        assertNotNull(MapProbe.map(a).getCameraPosition().target);
        assertTrue(MapProbe.map(a).getCameraPosition().target.longitude > 114);
    }
}
