/*
 * Drives MessageListActivity under Robolectric against a StubServer seeded with messages, with a
 * user logged in before each test. Helpers open a list by type and wait for its first page, return
 * the holder of a row after scrolling it into view, read a message from the server's JSON state,
 * and send a synthetic pull-up gesture that loads the next page. Tests edit server.state directly
 * and then check several things: paging and the local message database, row layouts per message
 * type and the screen each tap starts, deletion through the confirm dialog, and the calendar round
 * trip that marks days and reopens one day's list.
 */
package cn.dorsalia.yolo.iov.app.message;

import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static cn.dorsalia.yolo.iov.app.message.MessageCenterTest.click;
import static cn.dorsalia.yolo.iov.app.message.MessageCenterTest.started;
import static cn.dorsalia.yolo.iov.app.message.MessageCenterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.activity.CalendarActivity;
import cn.dorsalia.yolo.iov.app.carvideo.carassist.browser.VideoActivity;
import cn.dorsalia.yolo.iov.app.database.DbHelperMessage;
import cn.dorsalia.yolo.iov.app.database.data.MsgTableData;
import cn.dorsalia.yolo.iov.app.message.adapter.MessageListAdapter;
import cn.dorsalia.yolo.iov.app.message.viewholder.VHForMsg1;
import cn.dorsalia.yolo.iov.app.message.viewholder.VHForMsg2;
import cn.dorsalia.yolo.iov.app.message.viewholder.VHForMsg3;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.webserver.request.MessageListDto;
import cn.dorsalia.yolo.stub.StubServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    /**
     * Assigned in setUp and stopped in tearDown; tests change its state to set up each case before
     * opening a screen.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Logging in with this account makes the session user u1, the id the paging test later
        // reads from the message database.
        server = TestBackend.start();
        TestBackend.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent listOf(int type) {
        // The activity reads from this extra which list to show; the tests call type 0 the car
        // list and type 1 the secretary list.
        return new Intent().putExtra(IntentExtra.TYPE, type);
    }

    private static MessageListActivity open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume before the wait below.
        MessageListActivity a = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        // The wait asks for more than one row because the adapter keeps one row after the messages
        // (twenty messages give 21 rows in the paging test). A list with no messages never passes
        // this wait, which is why the empty day list later is built without open.
        await(() -> list(a).getAdapter().getItemCount() > 1);
        return a;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.data_list);
    }

    /** The holder of row i, scrolled into view. */
    private static RecyclerView.ViewHolder row(Activity a, int i) {
        // Without idling the main looper, the layout pass for the scroll has not run, and
        // findViewHolderForAdapterPosition returns null for a row that was off screen.
        list(a).scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list(a).findViewHolderForAdapterPosition(i);
    }

    private JsonObject message(String msgId) {
        // Finds the message by msgId in the server's messages array; the delete test waits for
        // this to return null.
        return server.state.find("messages", "msgId", msgId);
    }

    /** Pulls the list up past its end and lets go. */
    private static void pullUp(Activity a) {
        RecyclerView rv = list(a);
        // Scrolling to the last row first leaves the list at its end, so the drag below counts as
        // a pull past the end rather than a plain scroll.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = a.findViewById(R.id.x_refresh_view);
        long t = SystemClock.uptimeMillis();
        float y = refresh.getHeight() / 2f;
        // Four events share one down time and come 20 ms apart, with the finger moving up from the
        // middle. For an 800-pixel view, y goes 400, 300, 100, then -100, so the release is 500
        // pixels above the press.
        float[] ys = {y, y - 100, y - 300, y - 500};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
            refresh.dispatchTouchEvent(e);
            // MotionEvent.obtain takes events from a pool, so each one is returned with recycle
            // once it has been dispatched.
            e.recycle();
        }
    }

    @Test
    public void theListPagesByPageTimeAndKeepsWhatItFetched() throws Exception {
        // Twelve copies of m1, named x0 to x11, are dated 6000 to 6011 minutes before the server's
        // start time, each one a minute older than the last. For example, x0 sits at start minus
        // 360,000,000 ms and x11 at start minus 360,660,000 ms.
        long start = server.state.startTime;
        for (int i = 0; i < 12; i++) {
            JsonObject m = message("m1").deepCopy();
            m.addProperty("msgId", "x" + i);
            m.addProperty("msgTime", start - (6000 + i) * 60000L);
            server.state.array("messages").add(m);
        }
        MessageListActivity a = open(listOf(0));
        // With the eight seeded car messages the list now holds twenty; the first page shows ten
        // of them plus the trailing row.
        assertEquals(11, list(a).getAdapter().getItemCount());
        pullUp(a);
        // The second page brings the count to 21, and x11, the oldest copy, is the last message at
        // index 19, just above the trailing row at 20.
        await(() -> list(a).getAdapter().getItemCount() == 21);
        assertEquals("x11", ((MessageListAdapter) list(a).getAdapter()).getData().get(19).msgId);
        pullUp(a);
        // A third pull finds nothing more, so the trailing row switches to the end-of-list text
        // and the count stays at 21.
        await(() -> "没有更多消息了".equals(((TextView) row(a, 20).itemView).getText().toString()));
        assertEquals(21, list(a).getAdapter().getItemCount());

        // Messages fetched while paging are also written to the local database under user u1 and
        // key "0"; the test expects 19 rows there.
        List<MsgTableData> kept = DbHelperMessage.getMsgList("u1", "0");
        assertEquals(19, kept.size());
    }

    @Test
    public void rowsFollowTheMessageTypeAndATapOpensWhatTheTypeSays() throws Exception {
        // The type-1 list uses VHForMsg2 and VHForMsg3 rows. Its first row is a picture message,
        // so the image shows and the text block is hidden.
        MessageListActivity secretary = open(listOf(1));
        VHForMsg2 picture = (VHForMsg2) row(secretary, 0);
        assertEquals(View.VISIBLE, picture.itemView.findViewById(R.id.img_msg).getVisibility());
        assertEquals(View.GONE, picture.itemView.findViewById(R.id.xt_msg).getVisibility());
        assertEquals("限时活动", text(secretary, R.id.sub_title));
        assertTrue(row(secretary, 1) instanceof VHForMsg3);
        VHForMsg2 notice = (VHForMsg2) row(secretary, 2);
        assertEquals("新版本功能介绍", ((TextView) notice.itemView.findViewById(R.id.xt_content)).getText().toString());
        // started() is read right after each click to get the intent that click launched; here the
        // picture row opens a web page under the server's base URL.
        click(picture.itemView.findViewById(R.id.item));
        assertEquals(server.getBaseUrl() + "h5/module/driverLog.html", IntentExtra.getUrl(started()));

        MessageListActivity car = open(listOf(0));
        // These are the expected targets for car rows 0 to 6, matched as suffixes of the started
        // component's class name, so package prefixes need not be written out.
        String[] screens = {"activity.MessageDetailMapActivity", "car.travel.TravelDetailActivity",
                "activity.DayTraceReportActivity", "activity.MessageDetailMapActivity",
                "activity.MessageDetailMapActivity", "webview.CommonWebActivity", "carassist.browser.VideoActivity"};
        for (int i = 0; i < screens.length; i++) {
            RecyclerView.ViewHolder h = row(car, i);
            assertTrue(h instanceof VHForMsg1);
            click(h.itemView.findViewById(R.id.item));
            Intent intent = started();
            assertTrue(screens[i], intent.getComponent().getClassName().endsWith(screens[i]));
            // Some rows also check what they pass. Row 0 sends the whole message entity and shows
            // an address block; row 1 sends only its msgId as the key value and shows a time
            // block; row 5 opens the rights page by URL.
            if (i == 0) {
                assertEquals("m1", IntentExtra.getMessageListEntity(intent).msgId);
                assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.address_layout).getVisibility());
            } else if (i == 1) {
                assertEquals("m2", IntentExtra.getKeyValue(intent));
                assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.time_1_layout).getVisibility());
            } else if (i == 5) {
                assertEquals(server.getBaseUrl() + "h5/rights/index.html", IntentExtra.getUrl(intent));
            }
        }
    }

    @Test
    public void theAlarmVideoPlaysTheClipTheVideoServiceNames() throws Exception {
        MessageListActivity car = open(listOf(0));
        // Row 6 starts VideoActivity, and the test builds that activity itself from the started
        // intent.
        click(row(car, 6).itemView.findViewById(R.id.item));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, started()).setup().get();
        // The name is filled in later, so the test waits for its ALARM_ prefix before reading the
        // size, duration and time.
        await(() -> text(video, R.id.video_name).startsWith("ALARM_"));
        assertEquals("1.8MB", text(video, R.id.video_size));
        assertEquals("01:00", text(video, R.id.video_duration));
        // The expected time is m7's msgContent startTime run through the same formatter, so the
        // check does not depend on the time zone.
        assertEquals(TimeUtils.getDate(message("m7").getAsJsonObject("msgContent").get("startTime").getAsLong(),
                "yyyy/MM/dd HH:mm"), text(video, R.id.video_time));
        // The player must point at the clip file served from the server's files path.
        assertEquals(server.getBaseUrl() + "files/seed-clip.mp4",
                shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void aLongPressOnADeletableRowDeletesItAfterTheDialog() throws Exception {
        MessageListActivity a = open(listOf(0));
        // Row 7 is not deletable, so its long press must open no dialog; Robolectric resets
        // dialogs between tests, so null means none appeared in this test.
        row(a, 7).itemView.findViewById(R.id.item).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());

        row(a, 0).itemView.findViewById(R.id.item).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming deletes m1 on the server and removes its row, taking the count from 9 rows to
        // 8.
        click(confirm.findViewById(R.id.dialog_right));
        await(() -> message("m1") == null && list(a).getAdapter().getItemCount() == 8);

        // gone on the server already: the failure offers to try again
        server.state.array("messages").remove(message("m2"));
        // Row 0 is now m2, which the server no longer holds, so this delete fails.
        row(a, 0).itemView.findViewById(R.id.item).performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right));
        await(() -> {
            // A dismissed dialog can still be the latest one, so only a dialog that is showing and
            // has the failure title counts.
            Dialog d = ShadowDialog.getLatestDialog();
            TextView title = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.dialog_title);
            return title != null && "删除失败".equals(title.getText().toString());
        });
        // After the failed delete, the row stays in the list.
        assertEquals(8, list(a).getAdapter().getItemCount());
    }

    @Test
    public void theCalendarMarksDaysWithMessagesAndAPickedDayShowsItsList() throws Exception {
        MessageListActivity a = open(listOf(0));
        // The calendar button starts CalendarActivity with type 3, and the test builds the
        // calendar from that same intent.
        click(a.findViewById(R.id.header_right_icon));
        Intent calendarIntent = started();
        assertEquals(3, IntentExtra.getType(calendarIntent));
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, calendarIntent).setup().get();

        long time = message("m1").get("msgTime").getAsLong();
        Calendar shown = Calendar.getInstance();
        // The calendar opens on the current month. If m1 falls in another month the test steps
        // back once, so it assumes m1 is at most one month old.
        if (TimeUtils.formatYYYYMM(time) != TimeUtils.formatYYYYMM(shown.getTimeInMillis())) {
            click(calendar.findViewById(R.id.last));
        }
        RecyclerView days = calendar.findViewById(R.id.date_list);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // day is local midnight of m1's date, the startTime that picking this day is expected to
        // send.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long day = c.getTimeInMillis();
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // This is the grid position of the date: blank cells fill the weekdays before the 1st,
        // counting from Sunday (DAY_OF_WEEK 1). For a month whose 1st is a Wednesday (4) and m1 on
        // the 10th, cell = 3 + 9 = 12.
        final int cell = c.get(Calendar.DAY_OF_WEEK) - 1 + dayOfMonth - 1;
        // The mark appears only once the month's message days have loaded, hence the wait.
        await(() -> {
            RecyclerView.ViewHolder h = days.findViewHolderForAdapterPosition(cell);
            return h != null && h.itemView.findViewById(R.id.mark).getVisibility() == View.VISIBLE;
        });

        // every message of that day goes: its list shows none, and going back unmarks the day
        List<JsonElement> gone = new ArrayList<>();
        for (JsonElement e : server.state.array("messages")) {
            long t = e.getAsJsonObject().get("msgTime").getAsLong();
            // The range is half-open, covering the 24 hours from that midnight.
            if (t >= day && t < day + 24 * 3600000L) {
                gone.add(e);
            }
        }
        // Removal runs after the scan, because removing from the JSON array while iterating it
        // would break the iterator.
        for (JsonElement e : gone) {
            server.state.array("messages").remove(e);
        }
        // Tapping the day starts a message list whose MessageListDto carries that midnight and
        // type 0.
        click(days.findViewHolderForAdapterPosition(cell).itemView);
        Intent dayIntent = started();
        MessageListDto dto = IntentExtra.getMessageListDto(dayIntent);
        assertEquals(day, (long) dto.startTime);
        assertEquals(0, dto.type);
        // Built without open, because the day now has no messages and open's row wait would never
        // pass.
        MessageListActivity dayList = Robolectric.buildActivity(MessageListActivity.class, dayIntent).setup().get();
        assertEquals(TimeUtils.getYYYYMMDDCN(day), text(dayList, R.id.header_center_title));
        // An empty result hides the data layout.
        await(() -> dayList.findViewById(R.id.data_layout).getVisibility() == View.GONE);
        // Going back sets RESULT_OK. The test delivers that result to the calendar itself and
        // idles the looper, so the calendar reloads and clears the mark.
        click(dayList.findViewById(R.id.header_left_title));
        assertEquals(Activity.RESULT_OK, shadowOf(dayList).getResultCode());
        shadowOf(calendar).receiveResult(dayIntent, Activity.RESULT_OK, shadowOf(dayList).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, days.findViewHolderForAdapterPosition(cell).itemView.findViewById(R.id.mark).getVisibility());

        // back on the list it reads again
        shadowOf(a).receiveResult(calendarIntent, Activity.RESULT_CANCELED, null);
        // After the calendar is cancelled, the first list reloads. Its expected row count starts
        // at 1 for the row after the messages, and each remaining server message with listType 0
        // adds one.
        int left = 1;
        for (JsonElement e : server.state.array("messages")) {
            left += e.getAsJsonObject().get("listType").getAsInt() == 0 ? 1 : 0;
        }
        final int rows = left;
        await(() -> list(a).getAdapter().getItemCount() == rows);
    }
}
