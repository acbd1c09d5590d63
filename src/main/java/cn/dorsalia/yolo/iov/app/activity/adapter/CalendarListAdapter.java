/*
 * Shows a list of date cells in a RecyclerView, one date_item row per BaseDateEntity, each filled
 * in by a DateHolder. On bind, the adapter formats the entity's time with TimeUtils.formatYYYYMM
 * and uses the result as the key into the record map. The list it finds for that key is handed to
 * the holder together with the date listener. setData must come first, because the list starts
 * null and the add methods refill that list in place.
 */
package cn.dorsalia.yolo.iov.app.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.activity.viewholder.DateHolder;
import cn.dorsalia.yolo.iov.app.calendar.BaseDateEntity;
import cn.dorsalia.yolo.iov.app.calendar.DateEntity;
import cn.dorsalia.yolo.iov.app.calendar.OnCalendarDateListener;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 日历适配器
 */
public class CalendarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater = null;
    private ArrayList<BaseDateEntity> mData;
    private static final int TYPE_DATE = 1;
    private static final int TYPE_MONTH = 2;
    private OnCalendarDateListener mOnCalendarDateListener;
    /**
     * Keyed by the integer TimeUtils.formatYYYYMM gives for a date, so every day of one month
     * shares one record list.
     */
    private Map<Integer, ArrayList<DateEntity>> mRecordData = new HashMap<>();
    private Activity mActivity;

    public CalendarListAdapter(Activity activity) {
        super();
        mInflater = LayoutInflater.from(activity);
        mActivity = activity;
    }

    public void setOnCalendarDateListener(OnCalendarDateListener onCalendarDateListener) {
        mOnCalendarDateListener = onCalendarDateListener;
    }

    /**
     * Copies the caller's entries, so later puts or removals on the caller's map do not reach this
     * map; the lists themselves are shared. Rows already on screen keep their old records until
     * they are bound again.
     */
    public void setRecordData(Map<Integer, ArrayList<DateEntity>> recordData) {
        mRecordData.clear();
        mRecordData.putAll(recordData);
    }

    /**
     * Keeps the caller's list by reference, so addLastData and addNextData later clear and refill
     * that same list.
     */
    public void setData(ArrayList<BaseDateEntity> days) {
        mData = days;
        notifyDataSetChanged();
    }

    public void addLastData(ArrayList<BaseDateEntity> data) {
        // Replaces the contents rather than appending, and needs setData to have run first, since
        // mData starts null.
        mData.clear();
        mData.addAll(data);
    }

    public void addNextData(ArrayList<BaseDateEntity> data) {
        mData.clear();
        mData.addAll(data);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DateHolder(mActivity, mInflater.inflate(R.layout.date_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseDateEntity baseDateEntity = mData.get(position);
        // A month with no records gives null here, and null is what the holder receives.
        ArrayList<DateEntity> entities = mRecordData.get(TimeUtils.formatYYYYMM(baseDateEntity.time));
        ((DateHolder) holder).setView(baseDateEntity, entities, mOnCalendarDateListener);
    }

    @Override
    public int getItemViewType(int position) {
        mData.get(position);
        // Every position reports the same type, so all rows share the single date_item layout.
        return TYPE_DATE;
    }

    @Override
    public int getItemCount() {
        // Until setData is called the list is null and the adapter shows no rows.
        return mData == null ? 0 : mData.size();
    }
}
