/*
 * A day cell of the calendar (date_item): the day of the month, marked when that day has records;
 * a tap picks the day. A cell with no time (before the 1st) stays blank.
 */
package cn.dorsalia.yolo.iov.app.activity.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.calendar.BaseDateEntity;
import cn.dorsalia.yolo.iov.app.calendar.DateEntity;
import cn.dorsalia.yolo.iov.app.calendar.OnCalendarDateListener;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;

import java.util.ArrayList;

public class DateHolder extends RecyclerView.ViewHolder {

    private final Activity mActivity;
    private final TextView mDay;
    private final View mMark;

    public DateHolder(Activity activity, View view) {
        super(view);
        mActivity = activity;
        mDay = view.findViewById(R.id.day);
        mMark = view.findViewById(R.id.mark);
    }

    public void setView(final BaseDateEntity date, ArrayList<DateEntity> records, final OnCalendarDateListener listener) {
        if (date.time <= 0) {
            mDay.setText("");
            mMark.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(null);
            return;
        }
        boolean marked = has(records, date.time, "yyyyMMdd");
        mDay.setText(TimeUtils.getDate(date.time, "d"));
        mDay.setTextColor(mActivity.getResources().getColor(marked ? R.color.green_0EC79A
                : TimeUtils.isToday(date.time) ? R.color.black_33 : R.color.gray_99));
        mMark.setVisibility(marked ? View.VISIBLE : View.INVISIBLE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDateClick(date);
                }
            }
        });
    }

    /**
     * Whether a record falls in the same period as time (the pattern names the period).
     */
    static boolean has(ArrayList<DateEntity> records, long time, String pattern) {
        if (records != null) {
            String period = TimeUtils.getDate(time, pattern);
            for (DateEntity record : records) {
                if (period.equals(TimeUtils.getDate(record.time, pattern))) {
                    return true;
                }
            }
        }
        return false;
    }
}
