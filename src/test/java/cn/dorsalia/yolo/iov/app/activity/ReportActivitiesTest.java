/*
 * The day report (from a day-report message) and the driving score, against the stand-in backend.
 */
package cn.dorsalia.yolo.iov.app.activity;

import static cn.dorsalia.yolo.iov.app.TestBackend.advance;
import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.activity.adapter.DayTraceAdapter;
import cn.dorsalia.yolo.iov.app.car.CarTests;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.three.DayTrace;
import cn.dorsalia.yolo.iov.app.webserver.result.three.message.MessageListEntity;
import cn.dorsalia.yolo.iov.app.widget.ReportProgress;
import cn.dorsalia.yolo.stub.StubServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Each test gets a fresh StubServer from TestBackend and logs in a seed user through
 * TestBackend.login. Expected figures are recomputed from the server's state rather than
 * hard-coded, so they follow whatever trips the seed holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportActivitiesTest {

    /**
     * Set in setUp and stopped in tearDown; tests read server.state to derive the numbers the
     * screens should show.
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
        // Stopped only after the main looper is idle, so the tasks the test left queued run while
        // the server still answers.
        server.stop();
    }

    /**
     * Opens the day report the way a message would: a msgType 5 entity whose content startTime is
     * the day, passed under MESSAGE_LIST_ENTITY.
     */
    private DayTraceReportActivity report(long day) throws Exception {
        MessageListEntity message = new MessageListEntity();
        message.msgType = 5;
        message.msgContent = new MessageListEntity.MsgContent();
        message.msgContent.startTime = day;
        DayTraceReportActivity a = Robolectric.buildActivity(DayTraceReportActivity.class,
                new Intent().putExtra(IntentExtra.MESSAGE_LIST_ENTITY, message)).setup().get();
        // The distance text is empty until the report has loaded, so waiting for it keeps the
        // callers' assertions off the pre-load screen.
        await(() -> a.distance.getText().length() > 0);
        return a;
    }

    /** The km of c1's trips started in the same day (pattern yyyyMMdd) or month (yyyyMM). */
    private String km(long day, String pattern) {
        double km = 0;
        for (JsonElement e : server.state.array("trips")) {
            JsonObject t = e.getAsJsonObject();
            // Both sides go through TimeUtils.getDate with the same pattern, so a trip counts when
            // its start falls in the same formatted day or month, e.g. yyyyMMdd for one day or
            // yyyyMM for a whole month.
            if (TimeUtils.getDate(t.get("accOnTime").getAsLong(), pattern).equals(TimeUtils.getDate(day, pattern))) {
                km += t.get("distance").getAsDouble();
            }
        }
        // Locale.ROOT keeps the decimal separator a dot whatever the default locale, e.g. a sum of
        // 11.34 becomes "11.3公里", the form the screen shows.
        return String.format(Locale.ROOT, "%.1f公里", km);
    }

    private static DayTraceAdapter adapter(DayTraceReportActivity a) {
        return (DayTraceAdapter) a.mListView.getAdapter();
    }

    @Test
    public void theDayReportSumsTheDaysTripsAndShootsTheirMaps() throws Exception {
        TestBackend.login("13800000001", "123456");
        // The report day is trip t3's start, so the day has at least one trip and therefore a
        // score and rows.
        long day = server.state.find("trips", "traceId", "t3").get("accOnTime").getAsLong();
        DayTraceReportActivity a = report(day);
        assertEquals(TimeUtils.getDate(day, "yyyy年MM月dd日"), a.time.getText().toString());
        assertEquals(km(day, "yyyyMMdd"), a.distance.getText().toString());
        // A day with trips shows a numeric score; the empty day below shows "--" instead.
        assertTrue(a.value.getText().toString().matches("\\d+"));
        assertTrue(adapter(a).getCount() > 0);
        // Each poll advances 500 ms so the map snapshots can finish; done once every row has an
        // appMapImgPath.
        await(() -> {
            advance(500);
            for (int i = 0; i < adapter(a).getCount(); i++) {
                if (adapter(a).getItem(i).appMapImgPath == null) {
                    return false;
                }
            }
            return true;
        });
        // a row reused for a trip without a picture shows none of the first trip's
        View row = adapter(a).getView(0, null, a.mListView);
        advance(200);
        assertTrue(CarTests.text(row, R.id.begin_place_tv).length() > 0);
        // Rebinding the same row to a single blank DayTrace checks that reuse clears the begin
        // place, shows the progress again and drops the old icon.
        ArrayList<DayTrace> other = new ArrayList<>();
        other.add(new DayTrace());
        adapter(a).setData(other);
        adapter(a).getView(adapter(a).getCount() - 1, row, a.mListView);
        assertEquals("", CarTests.text(row, R.id.begin_place_tv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.progress).getVisibility());
        assertNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());

        // The month tab reloads the title and the sum for the trip's whole month, so both are
        // awaited rather than read at once.
        a.month_report.performClick();
        await(() -> a.time.getText().toString().equals(TimeUtils.getDate(day, "yyyy年MM月")));
        await(() -> km(day, "yyyyMM").equals(a.distance.getText().toString()));
        assertEquals(View.INVISIBLE, a.now_month_line.getVisibility());
    }

    @Test
    public void aDayWithoutTripsHasNoScore() throws Exception {
        TestBackend.login("13800000001", "123456");
        // Twenty days back is taken as a day with no seed trips, so the sum is zero, the score
        // shows "--" and the list is empty.
        DayTraceReportActivity a = report(System.currentTimeMillis() - 20 * 24 * 3600000L);
        assertEquals("0.0公里", a.distance.getText().toString());
        assertEquals("--", a.value.getText().toString());
        assertEquals(0, adapter(a).getCount());
    }

    @Test
    public void theDrivingScoreFillsTheRadarAndTheBars() throws Exception {
        TestBackend.login("13800000001", "123456");
        // The radar only becomes visible after the score loads, and the empty placeholder must
        // then be gone.
        DriverCoreActivity a = Robolectric.buildActivity(DriverCoreActivity.class).setup().get();
        await(() -> a.radarData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.radarEmpty.getVisibility());
        assertTrue(a.fenValue.getText().toString().matches("\\d+"));
        // Copies the first radar series; bars 0, 3 and 5 must show the truncated integer of their
        // score, e.g. 88.7 shows as "88".
        ArrayList<Float> scores = new ArrayList<>(a.mRadarView.getRadarData().get(0).values);
        assertEquals(String.valueOf(scores.get(0).intValue()), bar(a.phjsP));
        assertEquals(String.valueOf(scores.get(3).intValue()), bar(a.jssjP));
        assertEquals(String.valueOf(scores.get(5).intValue()), bar(a.zylzyP));
    }

    private static String bar(ReportProgress p) {
        // The bar's value text is the ReportProgress's second child.
        return ((TextView) p.getChildAt(1)).getText().toString();
    }

    @Test
    public void aCarWithoutDeviceKeepsThePlaceholderAndNoCarCloses() throws Exception {
        // This user's car has no device, so the screen toasts and keeps the empty radar.
        TestBackend.login("13800000002", "654321");
        DriverCoreActivity a = Robolectric.buildActivity(DriverCoreActivity.class).setup().get();
        await(() -> "车辆未绑定设备".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.radarEmpty.getVisibility());
        assertEquals(View.GONE, a.radarData.getVisibility());

        // With an empty cached car list, a newly started score screen finishes itself at once.
        AppHelper.getInstance().getCarListData().setCarList(AppHelper.getInstance().getUserId(), new ArrayList<CarInfoEntity>());
        assertTrue(Robolectric.buildActivity(DriverCoreActivity.class).setup().get().isFinishing());
    }
}
