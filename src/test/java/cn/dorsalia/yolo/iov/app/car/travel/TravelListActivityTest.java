/*
 * The trip list: a bound car's trips by day with pull-up paging and the way to a trip, an unbound
 * car's example trips with the bind bar.
 */
package cn.dorsalia.yolo.iov.app.car.travel;

import static cn.dorsalia.yolo.iov.app.TestBackend.advance;
import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.car.CarTests;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.TraceShowDetailEntity;
import cn.dorsalia.yolo.stub.StubServer;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs under Robolectric with native graphics. Each test logs in as one stub user, opens the list
 * for that user's car, and drives it with touch events, clicks and activity results.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TravelListActivityTest {

    /**
     * A stub backend started fresh for each test; tests read and edit its state to set up or check
     * the trips it serves.
     */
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
     * Builds the activity with the car id extra and takes it through setup. It then waits until
     * the first page of trips is in mTrackData and advances 200 ms more, so rows are built from
     * that data before a test reads them.
     */
    private static TravelListActivity open(String carId) throws Exception {
        TravelListActivity a = Robolectric.buildActivity(TravelListActivity.class,
                new Intent().putExtra(IntentExtra.CAR_ID, carId)).setup().get();
        await(() -> !a.mTrackData.isEmpty());
        advance(200);
        return a;
    }

    /** Pulls the list up at its end, as a finger would. */
    private static void pullUp(TravelListActivity a) throws Exception {
        // Selecting the last row first puts the list at its end, where the pull-from-end gesture
        // is taken; the 200 ms advance lets that move settle.
        ListView rows = a.mTravelList.getRefreshableView();
        rows.setSelection(rows.getCount() - 1);
        advance(200);
        // The drag starts 10 px above the list's bottom, in the middle of its width. It moves up
        // in 30 steps of 20 px (dy 20 to 600, event times t+20 to t+600) and lifts 600 px higher
        // at t+700.
        long t = SystemClock.uptimeMillis();
        float x = rows.getWidth() / 2f;
        int y = rows.getHeight() - 10;
        a.mTravelList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dy = 20; dy <= 600; dy += 20) {
            a.mTravelList.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        }
        a.mTravelList.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    @Test
    public void aBoundCarsTripsComeByDayPageAfterPage() throws Exception {
        TestBackend.login("13800000001", "123456");
        TravelListActivity a = open("c1");
        assertEquals(View.GONE, a.findViewById(R.id.bind_btn).getVisibility());
        assertTrue(CarTests.text(a.getWindow().getDecorView(), R.id.month_mile).matches("\\d+\\.\\d"));
        // Child 1, not child 0, is the row of the first trip; the click test relies on the same
        // pairing of position 1 with mTrackData.get(0).
        View first = a.mTravelList.getRefreshableView().getChildAt(1);
        TraceShowDetailEntity trip = a.mTrackData.get(0);
        // The day label joins the trip's day and weekday with two spaces, and a real trip's row
        // hides the example marker.
        assertEquals(trip.getDay() + "  " + trip.getWeek(), CarTests.text(first, R.id.time_day_tv));
        assertEquals(View.GONE, first.findViewById(R.id.example_icon).getVisibility());

        // Each round remembers the count, pulls, and polls in 300 ms steps until a page has been
        // added or paging has been switched off, so the loop ends only once the list disables
        // pull-up.
        while (a.mTravelList.getMode() != PullToRefreshBase.Mode.DISABLED) {
            int before = a.mTrackData.size();
            pullUp(a);
            await(() -> {
                advance(300);
                return a.mTrackData.size() > before || a.mTravelList.getMode() == PullToRefreshBase.Mode.DISABLED;
            });
        }
        // Once paging stops, all ten trips the stub serves for c1 are loaded, and the latest toast
        // says there are no more trips.
        assertEquals(10, a.mTrackData.size());
        assertEquals("没有更多轨迹", ShadowToast.getTextOfLatestToast());

        // back from a changed trip, the list starts over at once and pages again
        a.onActivityResult(2101, Activity.RESULT_OK, new Intent());
        // Right after the result, the list's count already equals its adapter's count and pull-up
        // paging is switched back on.
        ListView rows = a.mTravelList.getRefreshableView();
        assertEquals(rows.getAdapter().getCount(), rows.getCount());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, a.mTravelList.getMode());
    }

    @Test
    public void aRowOpensItsTripAndAChangedTripReloadsTheList() throws Exception {
        TestBackend.login("13800000001", "123456");
        TravelListActivity a = open("c1");
        TraceShowDetailEntity trip = a.mTrackData.get(0);
        ListView rows = a.mTravelList.getRefreshableView();
        // Clicking position 1 starts the trip screen for result with request code 2101. The intent
        // carries the car id, the trip's did and its accOffTime as the end time.
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2101, started.requestCode);
        assertEquals("c1", IntentExtra.getCarId(started.intent));
        assertEquals(trip.getDid(), IntentExtra.getDid(started.intent));
        assertEquals(trip.getAccOffTime(), IntentExtra.getTraceEndTime(started.intent));

        // Deleting the clicked trip from the stub before sending RESULT_OK makes the reload
        // visible: the new first trip must have another end time.
        server.state.array("trips").remove(server.state.find("trips", "accOffTime", String.valueOf(trip.getAccOffTime())));
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        await(() -> !a.mTrackData.isEmpty() && a.mTrackData.get(0).getAccOffTime() != trip.getAccOffTime());
    }

    @Test
    public void anUnboundCarShowsExampleTripsAndTheBindBar() throws Exception {
        TestBackend.login("13800000002", "654321");
        TravelListActivity a = open("c2");
        // For an unbound car, the stub gives three example trips with fixed month totals of 17.8
        // and 22. Rows show the example marker, and pull-up is disabled.
        assertEquals(3, a.mTrackData.size());
        assertEquals("17.8", CarTests.text(a.getWindow().getDecorView(), R.id.month_mile));
        assertEquals("22", CarTests.text(a.getWindow().getDecorView(), R.id.month_hour));
        assertEquals(View.VISIBLE, a.mTravelList.getRefreshableView().getChildAt(1).findViewById(R.id.example_icon).getVisibility());
        assertEquals(PullToRefreshBase.Mode.DISABLED, a.mTravelList.getMode());

        // The bind bar starts the car control screen for result with request code 4900 and the
        // same car id.
        a.findViewById(R.id.bind_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(4900, started.requestCode);
        assertEquals("cn.dorsalia.yolo.iov.app.car.CarControlActivity", started.intent.getComponent().getClassName());
        assertEquals("c2", IntentExtra.getCarId(started.intent));
    }
}
