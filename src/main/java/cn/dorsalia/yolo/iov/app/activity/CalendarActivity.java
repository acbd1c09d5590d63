/*
 * The message calendar (ActivityNav.car().startCalendarActivity, type 3, with the list's query):
 * a month of days, or tapping the title a year of months, with last and next. The days of the
 * shown year that have messages of the list are asked with MsgCalendarTask and marked. A picked
 * day opens the list of that day; when that list comes back empty (its messages deleted) the day
 * loses its mark. A picked month shows its days.
 */
package cn.dorsalia.yolo.iov.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.activity.adapter.CalendarListAdapter;
import cn.dorsalia.yolo.iov.app.activity.adapter.CalendarMonthListAdapter;
import cn.dorsalia.yolo.iov.app.calendar.BaseDateEntity;
import cn.dorsalia.yolo.iov.app.calendar.DateEntity;
import cn.dorsalia.yolo.iov.app.calendar.OnCalendarDateListener;
import cn.dorsalia.yolo.iov.app.calendar.OnCalendarMonthListener;
import cn.dorsalia.yolo.iov.app.message.MessageListActivity;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.webserver.OkHttpManager;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.request.MessageListDto;
import cn.dorsalia.yolo.iov.app.webserver.task.MsgCalendarTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CalendarActivity extends BaseActivity {

    /**
     * Request code for the day list. onActivityResult only acts on results that carry this code.
     */
    private static final int REQUEST_DAY = 1;

    private TextView mTitle;
    private RecyclerView mDateList;
    private RecyclerView mMonthList;
    private CalendarListAdapter mDateAdapter;
    private CalendarMonthListAdapter mMonthAdapter;
    /**
     * The list's query from the intent, or an empty one. Its userId and type are copied into each
     * day's query, and its type goes into the calendar request.
     */
    private MessageListDto mDto;
    /** the first day of the shown month */
    private final Calendar mShown = Calendar.getInstance();
    /** the marked days of the shown year */
    private final ArrayList<DateEntity> mRecords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        bindHeaderView();
        setHeaderTitle("选择日期");
        mDto = IntentExtra.getMessageListDto(getIntent());
        if (mDto == null) {
            mDto = new MessageListDto();
        }
        mTitle = findViewById(R.id.date_title);
        mDateList = findViewById(R.id.date_list);
        mMonthList = findViewById(R.id.month_list);
        // Seven columns, one per weekday, matching the blank cells that days() puts before day 1.
        // The month grid has four columns, so its 12 months fill three rows.
        mDateList.setLayoutManager(new GridLayoutManager(this, 7));
        mMonthList.setLayoutManager(new GridLayoutManager(this, 4));
        mDateAdapter = new CalendarListAdapter(this);
        mMonthAdapter = new CalendarMonthListAdapter(this);
        mDateAdapter.setOnCalendarDateListener(new OnCalendarDateListener() {
            @Override
            public void onDateClick(BaseDateEntity date) {
                // The day's query carries only userId, type and the picked day's start time. No
                // other field of mDto is passed on.
                MessageListDto day = new MessageListDto();
                day.userId = mDto.userId;
                day.type = mDto.type;
                day.startTime = date.time;
                Intent intent = new Intent(mActivity, MessageListActivity.class);
                intent.putExtra(IntentExtra.MESSAGE_LIST_DTO, day);
                // Started for a result so that a day whose messages were all deleted can lose its
                // mark in onActivityResult.
                startActivityForResult(intent, REQUEST_DAY);
            }
        });
        mMonthAdapter.setOnCalendarMonthListener(new OnCalendarMonthListener() {
            @Override
            public void onMonthClick(BaseDateEntity month) {
                // month.time comes from months() and is the first of a month at midnight, so
                // mShown stays on the first of a month.
                mShown.setTimeInMillis(month.time);
                showMonths(false);
            }
        });
        mDateList.setAdapter(mDateAdapter);
        mMonthList.setAdapter(mMonthAdapter);
        // Puts mShown at midnight on day 1. days() counts blank cells from day 1's weekday, and
        // load() builds its range from this instant, so both depend on it.
        mShown.set(Calendar.DAY_OF_MONTH, 1);
        mShown.set(Calendar.HOUR_OF_DAY, 0);
        mShown.set(Calendar.MINUTE, 0);
        mShown.set(Calendar.SECOND, 0);
        mShown.set(Calendar.MILLISECOND, 0);
        mDateAdapter.setData(days());
        mMonthAdapter.setData(months());
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonths(mMonthList.getVisibility() != View.VISIBLE);
            }
        });
        findViewById(R.id.last).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                move(-1);
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                move(1);
            }
        });
        showMonths(false);
    }

    /**
     * One month back or on in the day view, one year in the month view.
     */
    private void move(int step) {
        // The year is read before the move so that load() runs only when the move crosses into
        // another year. For example, December 2023 → January 2024 reloads, but March → April does
        // not, because mRecords already covers the whole year.
        int year = mShown.get(Calendar.YEAR);
        // In the month view a step is a year, otherwise a month. Since mShown is on day 1, adding
        // months never clamps the day.
        mShown.add(mMonthList.getVisibility() == View.VISIBLE ? Calendar.YEAR : Calendar.MONTH, step);
        // Both adapters get the new data whichever one is visible. The sign of the step picks the
        // last- or next-data method.
        if (step < 0) {
            mDateAdapter.addLastData(days());
            mMonthAdapter.addLastData(months());
        } else {
            mDateAdapter.addNextData(days());
            mMonthAdapter.addNextData(months());
        }
        mDateAdapter.notifyDataSetChanged();
        mMonthAdapter.notifyDataSetChanged();
        title();
        if (year != mShown.get(Calendar.YEAR)) {
            load();
        }
    }

    /**
     * Rebuilds the days and the title and always calls load(), even when the year has not changed.
     */
    private void showMonths(boolean months) {
        mMonthList.setVisibility(months ? View.VISIBLE : View.GONE);
        mDateList.setVisibility(months ? View.GONE : View.VISIBLE);
        findViewById(R.id.week).setVisibility(months ? View.GONE : View.VISIBLE);
        mDateAdapter.setData(days());
        title();
        load();
    }

    private void title() {
        boolean months = mMonthList.getVisibility() == View.VISIBLE;
        mTitle.setText(TimeUtils.getDate(mShown.getTimeInMillis(), months ? "yyyy年" : "yyyy年MM月"));
    }

    /**
     * The shown month's days, after blank cells up to its first weekday.
     */
    private ArrayList<BaseDateEntity> days() {
        ArrayList<BaseDateEntity> days = new ArrayList<>();
        Calendar c = (Calendar) mShown.clone();
        // DAY_OF_WEEK is 1 for Sunday, so the month gets DAY_OF_WEEK − 1 blank cells, each with
        // time 0. A month starting on a Wednesday (4) gets 3 blanks, which puts day 1 in the
        // fourth column.
        for (int i = 1; i < c.get(Calendar.DAY_OF_WEEK); i++) {
            days.add(new BaseDateEntity(0));
        }
        int month = c.get(Calendar.MONTH);
        // Adds one entry per day until the month changes. February 2024 gives 29 entries.
        while (c.get(Calendar.MONTH) == month) {
            days.add(new BaseDateEntity(c.getTimeInMillis()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private ArrayList<BaseDateEntity> months() {
        ArrayList<BaseDateEntity> months = new ArrayList<>();
        Calendar c = (Calendar) mShown.clone();
        // Twelve entries, each at midnight on the first of a month, from January through December
        // of the shown year.
        c.set(Calendar.MONTH, Calendar.JANUARY);
        for (int i = 0; i < 12; i++) {
            months.add(new BaseDateEntity(c.getTimeInMillis()));
            c.add(Calendar.MONTH, 1);
        }
        return months;
    }

    /**
     * Asks for the days of the shown year that have messages of the list.
     */
    private void load() {
        // The range runs from January 1 00:00 of the shown year to one millisecond before the next
        // January 1. That is the last instant of December 31.
        Calendar c = (Calendar) mShown.clone();
        c.set(Calendar.MONTH, Calendar.JANUARY);
        MsgCalendarTask.BodyJO body = new MsgCalendarTask.BodyJO();
        body.startTime = c.getTimeInMillis();
        c.add(Calendar.YEAR, 1);
        body.endTime = c.getTimeInMillis() - 1;
        body.type = mDto.type;
        // The year is captured at request time. A reply for a year the user has since left is
        // dropped, so it cannot replace the marks of the year now shown.
        final int year = mShown.get(Calendar.YEAR);
        OkHttpManager.getInstance().execute(new MsgCalendarTask(true, body, new MyAppServerCallBack<ArrayList<DateEntity>>() {
            @Override
            public void onSucceed(ArrayList<DateEntity> days) {
                if (year == mShown.get(Calendar.YEAR)) {
                    // A reply replaces the marks rather than adding to them. A null list clears
                    // them all.
                    mRecords.clear();
                    if (days != null) {
                        mRecords.addAll(days);
                    }
                    records();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showFailure(mActivity, msg);
            }

            @Override
            public void onFailed(Throwable t) {
                ToastUtils.showError(mActivity);
            }
        }));
    }

    /**
     * Hands the marked days to both views, by month and by year.
     */
    private void records() {
        // Both maps are keyed by the int that TimeUtils returns for a day's month and year. The
        // day grid gets the marks grouped by month, the month grid gets them grouped by year, and
        // a day lands in one group of each.
        Map<Integer, ArrayList<DateEntity>> byMonth = new HashMap<>();
        Map<Integer, ArrayList<DateEntity>> byYear = new HashMap<>();
        for (DateEntity day : mRecords) {
            group(byMonth, TimeUtils.formatYYYYMM(day.time), day);
            group(byYear, TimeUtils.formatYYYY(day.time), day);
        }
        mDateAdapter.setRecordData(byMonth);
        mMonthAdapter.setRecordData(byYear);
        mDateAdapter.notifyDataSetChanged();
        mMonthAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the group's list when its key is first seen.
     */
    private static void group(Map<Integer, ArrayList<DateEntity>> map, int key, DateEntity day) {
        if (!map.containsKey(key)) {
            map.put(key, new ArrayList<DateEntity>());
        }
        map.get(key).add(day);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The day's list came back empty: the day has no messages left.
        if (requestCode == REQUEST_DAY && resultCode == Activity.RESULT_OK && data != null) {
            // The day comes from the DATE_TIME extra, which defaults to 0 when absent. Comparing
            // yyyyMMdd strings matches every mark with any time on that calendar day.
            String day = TimeUtils.getDate(data.getLongExtra(IntentExtra.DATE_TIME, 0), "yyyyMMdd");
            // Removing through the iterator avoids a ConcurrentModificationException while
            // looping.
            for (Iterator<DateEntity> it = mRecords.iterator(); it.hasNext(); ) {
                if (day.equals(TimeUtils.getDate(it.next().time, "yyyyMMdd"))) {
                    it.remove();
                }
            }
            // Regroups the remaining marks locally, without a new request.
            records();
        }
    }
}
