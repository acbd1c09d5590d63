/*
 * Trip history: pages of trips under day headers, map thumbnails, the time-range search, the swipe
 * actions and the way to a trip's detail, against the stand-in backend.
 */
package cn.dorsalia.yolo.iov.app.activity;

import static cn.dorsalia.yolo.iov.app.TestBackend.advance;
import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.car.CarTests;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.TraceShowDetailEntity;
import cn.dorsalia.yolo.stub.StubServer;

import com.obdalia.MyRecyclerview.MyRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Each test gets a new server, logs in user 13800000001, and opens the trip history with the first
 * page already loaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTravelActivityTest {

    private StubServer server;
    private HistoryTravelActivity activity;
    private MyRecyclerView list;

    @Before
    public void setUp() throws Exception {
        // The server must run before login, and login must finish before the activity starts, so
        // that the activity's requests carry the session.
        server = TestBackend.start();
        TestBackend.login("13800000001", "123456");
        activity = Robolectric.buildActivity(HistoryTravelActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerview);
        // The activity loads its first page asynchronously; the tests start only once it has
        // arrived.
        await(() -> !activity.mTrackData.isEmpty());
    }

    @After
    public void tearDown() {
        // lets the clicked views' debounce end, so the next test's clicks count
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Scrolls to the end until no page comes any more. */
    private void loadAll() throws Exception {
        int before;
        // Each round scrolls far past the end, which makes the list ask for its next page. It then
        // gives 1500 ms of looper time, with real sleeps, for the reply. It stops after the first
        // round that adds no rows.
        advance(200);
        do {
            before = activity.mTrackData.size();
            list.scrollBy(0, 100000);
            advance(1500);
        } while (activity.mTrackData.size() > before);
    }

    /** The row at the position, scrolled into view. */
    private View row(int position) throws Exception {
        // The holder exists only after layout has run, so the advance is needed. A position that
        // is still not laid out yields null here and throws.
        list.scrollToPosition(position);
        advance(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pagesOfTripsUnderDayHeadersLoadToTheEnd() throws Exception {
        // mTrackAllData holds trips only, while mTrackData mixes them with "day" header rows. So
        // 10 is the trip count across all pages.
        int firstPage = activity.mTrackAllData.size();
        assertTrue(firstPage > 0 && firstPage < 10);
        loadAll();
        assertEquals(10, activity.mTrackAllData.size());
        // each day's trips follow one header of their day
        String day = null;
        // A header's day must differ from the previous header's, and every trip must carry the day
        // of the nearest header above it. A trip before any header would be compared with null.
        for (TraceShowDetailEntity e : activity.mTrackData) {
            if ("day".equals(e.type)) {
                assertFalse(e.getDay().equals(day));
                day = e.getDay();
            } else {
                assertEquals(day, e.getDay());
            }
        }
        TraceShowDetailEntity header = activity.mTrackData.getFirst();
        // Row 0 is the first header, and it shows the day and the week joined by a space.
        assertEquals(header.getDay() + " " + header.getWeek(), ((TextView) row(0).findViewById(R.id.day)).getText().toString());
    }

    @Test
    public void thumbnailsAreShotOneTripAtATimeIntoTheirRows() throws Exception {
        // Each poll lets 500 ms of looper time pass, so that thumbnail shots can run. The wait
        // ends once every trip has an image path, within await's 10 s limit.
        await(() -> {
            advance(500);
            for (TraceShowDetailEntity e : activity.mTrackAllData) {
                if (e.appMapImgPath == null) {
                    return false;
                }
            }
            return true;
        });
        for (TraceShowDetailEntity e : activity.mTrackAllData) {
            // Image paths are relative to the files directory, and each saved file must be
            // non-empty.
            assertTrue(new File(activity.getFilesDir(), e.appMapImgPath).length() > 0);
        }
        // Row 1 is the first trip, because row 0 is its header. Once the trip's shot is done, its
        // icon shows and its spinner is gone.
        View trip = row(1);
        assertEquals(View.VISIBLE, trip.findViewById(R.id.icon).getVisibility());
        assertEquals(View.GONE, trip.findViewById(R.id.progress).getVisibility());
        activity.finish();
        // onDestroy is called directly after finish. The check then expects that no
        // map_screen_shot_ file is left in the files directory.
        activity.onDestroy();
        assertEquals(0, activity.getFilesDir().list((d, n) -> n.startsWith("map_screen_shot_")).length);
    }

    @Test
    public void searchPicksTimesAndRefusesAStartAfterTheEnd() throws Exception {
        activity.findViewById(R.id.header_right_title).performClick();
        advance(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_view).getVisibility());
        View search = activity.findViewById(R.id.search);
        activity.findViewById(R.id.start_time).performClick();
        // Confirms the time picker with its default time, which fills the start field. With only a
        // start time, search stays disabled.
        CarTests.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertFalse(((TextView) activity.findViewById(R.id.start_time)).getText().toString().isEmpty());
        assertFalse(search.isEnabled());

        // a start after the end
        TextView start = activity.findViewById(R.id.start_time);
        TextView end = activity.findViewById(R.id.end_time);
        long now = System.currentTimeMillis();
        start.setText(TimeUtils.getDate(now, "yyyy/MM/dd HH:mm"));
        // The start is set to now and the end to one hour (3600000 ms) earlier, so the range is
        // inverted and the error dialog must appear.
        end.setText(TimeUtils.getDate(now - 3600000L, "yyyy/MM/dd HH:mm"));
        search.performClick();
        advance(100);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("查找条件错误", CarTests.text(error.getWindow().getDecorView(), R.id.dialog_title));

        // the range of the third seed trip only (2312 to 2350 minutes ago)
        start.setText(TimeUtils.getDate(server.state.find("trips", "traceId", "t3").get("accOnTime").getAsLong() - 60000, "yyyy/MM/dd HH:mm"));
        end.setText(TimeUtils.getDate(server.state.find("trips", "traceId", "t3").get("accOffTime").getAsLong() + 60000, "yyyy/MM/dd HH:mm"));
        search.performClick();
        // Two rows: t3 and the header of its day.
        await(() -> activity.mTrackData.size() == 2);
        assertEquals(server.state.find("trips", "traceId", "t3").get("accOffTime").getAsLong(), activity.mTrackData.get(1).getAccOffTime());
        // the thumbnails go on with the found trip alone
        assertEquals(1, activity.mTrackAllData.size());
        await(() -> {
            advance(500);
            return activity.mTrackAllData.getFirst().appMapImgPath != null;
        });
    }

    @Test
    public void swipeActionsShareOrDeleteTheTripAndItsLoneDayHeader() throws Exception {
        // dragged to the left, the row shows its actions
        View swipe = row(1);
        View actions = (View) swipe.findViewById(R.id.share).getParent();
        // At rest, the actions start at or past the row's right edge, which keeps them off screen.
        assertTrue(actions.getLeft() >= swipe.getWidth());
        // The touch starts 20 px from the right edge at y 20. Twenty moves of 20 px each drag it
        // 400 px left over 400 ms, and it lifts at 420 ms.
        int x = swipe.getWidth() - 20;
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int dx = 20; dx <= 400; dx += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + dx, MotionEvent.ACTION_MOVE, x - dx, 20, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x - 400, 20, 0));
        advance(1000);
        // After the settle, the actions end exactly at the row's right edge, so they are fully
        // shown.
        assertEquals(swipe.getWidth(), actions.getRight());

        swipe.findViewById(R.id.share).performClick();
        await(() -> {
            Intent i = CarTests.started();
            return i != null && Intent.ACTION_CHOOSER.equals(i.getAction());
        });

        loadAll();
        // the oldest trip is alone on its day: it goes with its header, on the server too
        int last = activity.mTrackData.size() - 1;
        // The row before the last is a header, so the oldest trip is the only one on its day.
        assertEquals("day", activity.mTrackData.get(last - 1).type);
        long end = activity.mTrackData.get(last).getAccOffTime();
        row(last).findViewById(R.id.delete).performClick();
        // Deleting it removes two rows, the trip and its header, and the server no longer has a
        // trip with its end time.
        await(() -> activity.mTrackData.size() == last - 1);
        assertFalse("day".equals(activity.mTrackData.getLast().type));
        assertNull(server.state.find("trips", "accOffTime", String.valueOf(end)));

        // a trip that shares its day with the next one goes alone
        int first = activity.mTrackData.size();
        // Row 2 is a trip, so the trip at row 1 shares its day. Deleting it removes only one row
        // and keeps the header at row 0.
        assertFalse("day".equals(activity.mTrackData.get(2).type));
        row(1).findViewById(R.id.delete).performClick();
        await(() -> activity.mTrackData.size() == first - 1);
        assertEquals("day", activity.mTrackData.get(0).type);
    }

    @Test
    public void aTapOpensTheTripDetailOnTheCurrentCarAndItsDevice() throws Exception {
        // Row 1 is the first trip, below its header. The intent must carry the car and device ids
        // that the test expects for the logged-in user, plus this trip's start and end times.
        TraceShowDetailEntity trip = activity.mTrackData.get(1);
        row(1).findViewById(R.id.list_item).performClick();
        Intent i = CarTests.started();
        assertNotNull(i);
        assertEquals("cn.dorsalia.yolo.iov.app.car.travel.TravelDetailActivity", i.getComponent().getClassName());
        assertEquals("c1", IntentExtra.getCarId(i));
        assertEquals("D1001", IntentExtra.getDid(i));
        assertEquals(trip.getAccOnTime(), IntentExtra.getTraceStartTime(i));
        assertEquals(trip.getAccOffTime(), IntentExtra.getTraceEndTime(i));
    }
}
