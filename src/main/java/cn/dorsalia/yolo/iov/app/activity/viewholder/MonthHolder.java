/*
 * A month cell of the calendar's year view (month_item): the month, marked when a day of it has
 * records; a tap picks the month.
 */
package cn.dorsalia.yolo.iov.app.activity.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.calendar.BaseDateEntity;
import cn.dorsalia.yolo.iov.app.calendar.DateEntity;
import cn.dorsalia.yolo.iov.app.calendar.OnCalendarMonthListener;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;

import java.util.ArrayList;

public class MonthHolder extends RecyclerView.ViewHolder {

    private final Activity mActivity;
    private final TextView mMonth;
    private final View mMark;

    public MonthHolder(Activity activity, View view) {
        super(view);
        mActivity = activity;
        mMonth = view.findViewById(R.id.month);
        mMark = view.findViewById(R.id.mark);
    }

    /**
     * Unlike a day cell, a month cell is not checked for an empty time; every month is taken to
     * carry a real one.
     */
    public void setView(final BaseDateEntity month, ArrayList<DateEntity> records, final OnCalendarMonthListener listener) {
        // Both times are formatted to year and month only, so a record on any day of this month
        // marks the cell.
        boolean marked = DateHolder.has(records, month.time, "yyyyMM");
        mMonth.setText(TimeUtils.getDate(month.time, "M月"));
        // There is no colour for today here, unlike DateHolder: a cell is either marked green or
        // gray.
        mMonth.setTextColor(mActivity.getResources().getColor(marked ? R.color.green_0EC79A : R.color.gray_99));
        mMark.setVisibility(marked ? View.VISIBLE : View.INVISIBLE);
        // The listener is set again on every bind because holders are recycled; a null listener
        // makes the tap do nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMonthClick(month);
                }
            }
        });
    }
}
