/*
 * Choosing a place: the marker at the last known place, moved by a device fix, the place search
 * and its suggestions, and the place handed back to the caller.
 */
package cn.dorsalia.yolo.iov.app.bmap;

import static cn.dorsalia.yolo.iov.app.bmap.MapProbe.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.com.zoom.android.geocoding.addressloader.GeoCodingAddressDO;
import cn.dorsalia.yolo.iov.app.bmap.model.SuggestionSearchResult;
import cn.dorsalia.yolo.iov.app.event.LocationSearchEvent;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.eventbus.EventBusManager;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.SharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

import com.amap.api.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * These tests use no server. The last place comes from SharedPreferences, and the device fix comes
 * from the "amap_stub" preferences.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapLocationChooseActivityTest {

    @After
    public void tearDown() {
        // Runs the main looper so that the click debounce from one test ends before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen as the post form opens it. */
    private static MapLocationChooseActivity open() {
        // The caller is built but not set up. The screen is built from the exact intent the
        // navigator recorded for request 2215, so it gets the extras the post form would pass.
        Activity form = Robolectric.buildActivity(Activity.class).get();
        ActivityNav.user().startMapLocationChooseActivity(form, 2215);
        Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MapLocationChooseActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static LatLng marker(Activity a) throws Exception {
        // Takes the first marker that is visible and not removed.
        return MapProbe.markers(a).get(0).getPosition();
    }

    private static String result(Activity a) {
        // A chosen place must finish the screen with RESULT_OK; the place travels as the content
        // extra.
        ShadowActivity shadow = shadowOf(a);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(a.isFinishing());
        return IntentExtra.getContent(shadow.getResultIntent());
    }

    @Test
    public void markerStartsAtTheLastPlaceMovesToTheFixAndIsChosen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        GeoCodingAddressDO last = new GeoCodingAddressDO();
        last.lat = 22.54;
        last.lng = 114.05;
        last.addressTownship = "福田街道";
        last.addressFormatted = "深圳市福田区福田街道";
        // Saved before opening, so the screen starts from this place: the title shows its township
        // and the marker sits at 22.54.
        SharedPreferencesUtils.saveLocationData(app, last);
        MapLocationChooseActivity a = open();
        assertEquals("福田街道", text(a, R.id.title));
        assertEquals(22.54, marker(a).latitude, 1e-9);

        // the device's fix (the stand-in device's setting) moves the marker
        app.getSharedPreferences("amap_stub", Context.MODE_PRIVATE).edit()
                .putString("lat", "22.5333").putString("lng", "113.9304").commit();
        // The location button reads the fix set just above and moves the marker to longitude
        // 113.9304.
        tap(a, R.id.location);
        assertEquals(113.9304, marker(a).longitude, 1e-9);
        String address = text(a, R.id.address);
        // The address line is reverse-geocoded from the fix, so only its form is checked.
        assertTrue(address.contains("号"));

        tap(a, R.id.choose);
        // The result joins longitude, latitude, title and address with "','", e.g.
        // "113.9304','22.5333','<title>','<address>".
        assertEquals("113.9304','22.5333','" + text(a, R.id.title) + "','" + address, result(a));
    }

    @Test
    public void withNoPlaceKnownItSaysSo() {
        // With nothing saved and no fix, opening alone raises this toast.
        open();
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSearchedPlaceIsMarkedThenChosen() throws Exception {
        MapLocationChooseActivity a = open();
        // The search opens with request 2214, and its screen is built from that intent.
        tap(a, R.id.search);
        ShadowActivity.IntentForResult search = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2214, search.requestCode);
        LocationSearchActivity s = Robolectric.buildActivity(LocationSearchActivity.class, search.intent).setup().get();

        s.mSearchLayout.getEditText().setText("市民中心");
        // Typing fills the suggestions only once the looper runs; there are five for this query.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = s.findViewById(R.id.result);
        assertEquals(5, list.getAdapter().getCount());
        // The list creates its child rows only when populated, which getChildAt(1) needs.
        shadowOf(list).populateItems();
        SuggestionSearchResult gate = (SuggestionSearchResult) list.getAdapter().getItem(1);
        assertEquals("市民中心(东门)", gate.getKeyString());
        // After the looper runs, the search screen is closed and the picker shows the gate's name,
        // the marker at its location and its district as the title.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(s.isFinishing());
        assertEquals("市民中心(东门)", text(a, R.id.search_text));
        assertEquals(gate.getLocation().latitude, marker(a).latitude, 1e-9);
        assertEquals(gate.getDistrict(), text(a, R.id.title));
        tap(a, R.id.choose);
        assertEquals(gate.getLocation().longitude + "','" + gate.getLocation().latitude + "','"
                + gate.getDistrict() + "','" + gate.getAddress(), result(a));
    }

    @Test
    public void anUnmarkedPickReturnsAtOnce() {
        MapLocationChooseActivity a = open();
        SuggestionSearchResult place = new SuggestionSearchResult("公园", new GpsLatLng(22.5, 114.1), "第51区", "某路1号");
        // Posting a LocationSearchEvent with false on the global bus makes the screen return the
        // place right away, longitude first as above.
        EventBusManager.global().post(new LocationSearchEvent(false, place));
        assertEquals("114.1','22.5','第51区','某路1号", result(a));
    }
}
