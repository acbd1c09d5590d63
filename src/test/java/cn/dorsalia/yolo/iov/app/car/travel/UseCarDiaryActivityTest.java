/*
 * The car-use diary: a day's journal by its state, days changed by swipes and by the calendar
 * page, trip thumbnails, and sharing the day.
 */
package cn.dorsalia.yolo.iov.app.car.travel;

import static cn.dorsalia.yolo.iov.app.TestBackend.advance;
import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.car.CarTests;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.eventbus.EventBusManager;
import cn.dorsalia.yolo.iov.app.ui.radar.RadarView;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webview.CommonWebActivity;
import cn.dorsalia.yolo.iov.app.webview.data.ParamData;
import cn.dorsalia.yolo.stub.StubServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

/**
 * Runs under Robolectric with native graphics against a fresh stub server per test; the diary's
 * shown day is read through the activity's searchTime.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UseCarDiaryActivityTest {

    /**
     * One day in milliseconds, 24 × 3,600,000 = 86,400,000; the swipe test expects each
     * day-changing swipe to move searchTime by exactly this much.
     */
    private static final long DAY = 24 * 3600000L;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        // lets the clicked views' debounce end, so the next test's clicks count
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Builds the activity for the car id, takes it through setup and returns once searchTime is no
     * longer null.
     */
    private static UseCarDiaryActivity open(String carId) throws Exception {
        UseCarDiaryActivity a = Robolectric.buildActivity(UseCarDiaryActivity.class,
                new Intent().putExtra(IntentExtra.CAR_ID, carId)).setup().get();
        await(() -> a.searchTime != null);
        return a;
    }

    /**
     * Reads a text view by id from anywhere in the window through CarTests.text.
     */
    private static String text(UseCarDiaryActivity a, int id) {
        return CarTests.text(a.getWindow().getDecorView(), id);
    }

    /**
     * isShown is true only when the view and each of its ancestors are visible and attached, so a
     * view under a hidden parent counts as not shown.
     */
    private static boolean shown(UseCarDiaryActivity a, int id) {
        return a.findViewById(id).isShown();
    }

    /** The day the calendar page picks. */
    private static void pick(UseCarDiaryActivity a, long day) throws Exception {
        long before = a.searchTime;
        ParamData data = new ParamData();
        data.param = String.valueOf(day);
        EventBusManager.global().post(data);
        await(() -> a.searchTime != before);
    }

    /**
     * A two-event vertical swipe from (100, 300) lasting 100 ms, where a negative dy moves the
     * finger up and a positive one down. It waits for searchTime to change, so it only suits
     * swipes that change the day.
     */
    private static void swipe(UseCarDiaryActivity a, int dy) throws Exception {
        long before = a.searchTime;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
        await(() -> a.searchTime != before);
    }

    @Test
    public void aDayOfTripsShowsItsFiguresScoreAndTripsWithThumbnails() throws Exception {
        TestBackend.login("13800000001", "123456");
        UseCarDiaryActivity a = open("c1");
        // the car is driving today
        assertEquals("车辆行驶中", text(a, R.id.is_use_des));
        assertTrue(TimeUtils.isToday(a.searchTime));

        // Picking t3's start time moves the diary to the day of that trip, which has trips to
        // show.
        JsonObject trip = server.state.find("trips", "traceId", "t3");
        pick(a, trip.get("accOnTime").getAsLong());
        // the day's shape only
        assertEquals(1, ((RadarView) a.findViewById(R.id.radar_view)).getRadarData().size());
        // With trips, the price block shows and the no-trip view hides. Mileage has one decimal
        // place, and the value is a whole number.
        assertTrue(shown(a, R.id.car_diary_price));
        assertTrue(!shown(a, R.id.no_trance_list));
        assertTrue(text(a, R.id.mile).matches("\\d+\\.\\d"));
        assertTrue(text(a, R.id.value).matches("\\d+"));
        ViewGroup rows = a.findViewById(R.id.recyclerView);
        assertTrue(rows.getChildCount() > 0);
        // Polls in 500 ms steps until each row's progress view is gone, that is, until each trip's
        // thumbnail is in place.
        await(() -> {
            advance(500);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (rows.getChildAt(i).findViewById(R.id.progress).getVisibility() != View.GONE) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void swipesGoToTheDayBeforeAndAfterButNotPastToday() throws Exception {
        TestBackend.login("13800000001", "123456");
        UseCarDiaryActivity a = open("c1");
        long today = a.searchTime;
        // The swipe length: 200 dp converted to pixels for this screen's density.
        int distance = ViewUtils.dip2px(a, 200);
        // Scrolled to the bottom, an upward swipe goes to the day before, today − DAY.
        a.mScrollView.fullScroll(View.FOCUS_DOWN);
        advance(100);
        swipe(a, -distance);
        assertEquals(today - DAY, (long) a.searchTime);
        // Scrolled back to the top, a downward swipe returns to today.
        a.mScrollView.fullScroll(View.FOCUS_UP);
        advance(100);
        swipe(a, distance);
        assertEquals(today, (long) a.searchTime);
        // A second downward swipe on today is sent by hand rather than through swipe(). It must
        // leave searchTime unchanged, and swipe() would wait for a change; after 500 ms the day is
        // still today.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 + distance, 0));
        advance(500);
        assertEquals(today, (long) a.searchTime);
    }

    @Test
    public void aTripWithoutPointsLeavesTheNextTripsThumbnailToCome() throws Exception {
        TestBackend.login("13800000001", "123456");
        JsonObject trip = server.state.find("trips", "traceId", "t3");
        // a trip without points at the end of the same day, so listed first
        Calendar late = Calendar.getInstance();
        late.setTimeInMillis(trip.get("accOnTime").getAsLong());
        late.set(Calendar.HOUR_OF_DAY, 23);
        late.set(Calendar.MINUTE, 50);
        // The copy keeps t3's other fields but gets its own id t3b, a one-minute span from 23:50,
        // and route r0. The empty point list for r0 is added to the stub's routes.
        JsonObject empty = trip.deepCopy();
        empty.addProperty("traceId", "t3b");
        empty.addProperty("accOnTime", late.getTimeInMillis());
        empty.addProperty("accOffTime", late.getTimeInMillis() + 60000);
        empty.addProperty("route", "r0");
        server.state.object("routes").add("r0", new JsonArray());
        server.state.array("trips").add(empty);
        UseCarDiaryActivity a = open("c1");
        pick(a, trip.get("accOnTime").getAsLong());
        ViewGroup rows = a.findViewById(R.id.recyclerView);
        // every trip but the one without points gets its picture
        await(() -> {
            advance(500);
            // Counts rows whose progress view is gone. Success needs more than one row with
            // exactly one still loading, the trip without points, while the trips listed after it
            // still get their pictures.
            int shot = 0;
            for (int i = 0; i < rows.getChildCount(); i++) {
                shot += rows.getChildAt(i).findViewById(R.id.progress).getVisibility() == View.GONE ? 1 : 0;
            }
            return rows.getChildCount() > 1 && shot == rows.getChildCount() - 1;
        });
    }

    @Test
    public void aDragFromMidListToTheTopKeepsTheDay() throws Exception {
        TestBackend.login("13800000001", "123456");
        UseCarDiaryActivity a = open("c1");
        pick(a, server.state.find("trips", "traceId", "t3").get("accOnTime").getAsLong());
        long day = a.searchTime;
        int distance = ViewUtils.dip2px(a, 200);
        // The diary starts at the top, and canScroll confirms the content is long enough to scroll
        // at all.
        a.mScrollView.fullScroll(View.FOCUS_UP);
        advance(100);
        assertTrue(a.mScrollView.canScroll());
        // a tap at the top, then a drag that starts mid-list and ends at the top
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 300, 0));
        // The second press lands while the content is scrolled 50 px down, and the content is back
        // at 0 before the finger lifts 200 dp lower. The drag therefore ends at the top without
        // starting there, and the day must stay put.
        a.mScrollView.scrollTo(0, 50);
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, 100, 300, 0));
        a.mScrollView.scrollTo(0, 0);
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 300 + distance, 0));
        advance(500);
        assertEquals(day, (long) a.searchTime);
    }

    @Test
    public void theDayIsShared() throws Exception {
        TestBackend.login("13800000001", "123456");
        UseCarDiaryActivity a = open("c1");
        // The header's right icon shares the day: the test waits for a chooser intent to be
        // started, then finds exactly one share recorded by the stub.
        a.findViewById(R.id.header_right_sub_icon).performClick();
        await(() -> {
            Intent i = CarTests.started();
            return i != null && Intent.ACTION_CHOOSER.equals(i.getAction());
        });
        assertEquals(1, server.state.array("shares").size());
    }

    @Test
    public void theCalendarPageHandsBackTheDayItPicks() throws Exception {
        TestBackend.login("13800000001", "123456");
        UseCarDiaryActivity a = open("c1");
        // The calendar icon starts a web page whose URL holds calendar/index.html and the car id.
        a.findViewById(R.id.data_icon).performClick();
        Intent calendar = CarTests.started();
        String url = IntentExtra.getUrl(calendar);
        assertTrue(url, url.contains("calendar/index.html") && url.contains("c1"));
        // Opening that page gives its WebView's AndroidAPI bridge. The test calls the bridge by
        // reflection with a dorsalia_param message carrying t3's start time, as the page's script
        // would.
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, calendar).setup().get();
        Object api = shadowOf((WebView) page.findViewById(R.id.load_web_wv)).getJavascriptInterface("AndroidAPI");

        long day = server.state.find("trips", "traceId", "t3").get("accOnTime").getAsLong();
        api.getClass().getMethod("dorsalia_jsapi", String.class)
                .invoke(api, "{\"type\":\"dorsalia_param\",\"param\":\"" + day + "\"}");
        // Only the calendar date of searchTime is compared, so the diary may keep any time within
        // the picked day.
        await(() -> TimeUtils.getYYYYMMDDCN(day).equals(TimeUtils.getYYYYMMDDCN(a.searchTime)));
        assertTrue(shown(a, R.id.car_diary_price));
    }

    @Test
    public void aCarWithoutDeviceShowsWhyThereIsNoDiary() throws Exception {
        TestBackend.login("13800000002", "654321");
        UseCarDiaryActivity a = open("c2");
        // A car without a device shows the info layout, with the reason text in place of a diary.
        assertTrue(shown(a, R.id.on_car_info_layout));
        assertEquals("车辆未绑定设备，绑定后自动记录每日用车", text(a, R.id.on_car_info_tip));
    }
}
