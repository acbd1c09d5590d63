/*
 * Draws trip rows grouped by day. Before each count query it scans the shared list to mark rows
 * that start a day, end a day, or are a day's only trip. getView uses those marks to choose
 * between a date header and a short separator line, and to pick the card background. isExp shows
 * or hides the example icon on every row.
 */
package cn.dorsalia.yolo.iov.app.car.travel;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.TraceShowDetailEntity;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 用于展示车辆行程列表数据的Adapter
 */

public class TravelListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private final ArrayList<Integer> mShowDateItemPositions;  //标记展示日期的项
    private final ArrayList<Integer> mShowEndItemPositions;   //标记日期分组结束的项
    private final ArrayList<Integer> mShowOneItemPositions;   //标记某日期分组只有一个item的项
    /**
     * The caller's list, held by reference; the activity changes it and then calls
     * notifyDataSetChanged.
     */
    private LinkedList<TraceShowDetailEntity> mData;
    private boolean isExp = false;

    public TravelListAdapter(Context context, LinkedList<TraceShowDetailEntity> data) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mData = data;
        mShowDateItemPositions = new ArrayList<>();
        mShowEndItemPositions = new ArrayList<>();
        mShowOneItemPositions = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Recomputes the group marks on every count query, so they follow whatever the activity
        // last put in the list.
        computeShowDateItemPositions();
        return mData == null ? 0 : mData.size();
    }

    /**
     * 重置下标集合
     */
    private void  computeShowDateItemPositions() {
        mShowDateItemPositions.clear();
        mShowEndItemPositions.clear();
        mShowOneItemPositions.clear();
        if (mData == null || mData.size() < 1)
            return;

        // lastDay starts empty, so the first row with a non-empty day opens a group.
        String lastDay = "";
        String currentDay = "";
        String nextDay = "";
        int dataLength = mData.size();

        // For days [A, A, B]: row 0 opens A (date 0), row 1 is skipped, and row 2 opens B (date 2,
        // end 1). Row 2 has no next row, so it is also single (one 2), and the final line adds end
        // 2.
        for (int i = 0; i < dataLength; i ++) {
            TraceShowDetailEntity data = mData.get(i);
            currentDay = data.getDay();
            if (!lastDay.equals(currentDay)) {
                mShowDateItemPositions.add(i);
                if (i != 0) {
                    mShowEndItemPositions.add(i - 1);
                }
                nextDay = "";
                // On the last row nextDay stays empty, so a day that begins on the last row is
                // marked as a single item.
                if (i + 1 < dataLength) {
                    nextDay = mData.get(i + 1).getDay();
                }
                if (!currentDay.equals(nextDay)) {
                    mShowOneItemPositions. add(i);
                }
                lastDay = currentDay;
            }
        }
        // The last row always closes the final group.
        mShowEndItemPositions.add(dataLength - 1);
    }

    private boolean isShowDateItem(int position) {
        return mShowDateItemPositions.contains(position);
    }

    private boolean isShowEndItem(int position) {
        return mShowEndItemPositions.contains(position);
    }

    private boolean isShowOneItem(int position) {
        return mShowOneItemPositions.contains(position);
    }

    @Override
    public TraceShowDetailEntity getItem(int i) {
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TrackHolder holder;
        Resources resources = mContext.getResources();
        // Reuses a recycled row and its tagged holder when one is given; otherwise inflates a new
        // row and stores its holder in the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.travel_list_item, viewGroup, false);
            holder = new TrackHolder(view);
            view.setTag(holder);
        } else {
            holder = (TrackHolder) view.getTag();
        }

        TraceShowDetailEntity entity = getItem(i);
        // Every row shows or hides the example icon according to the flag.
        holder.isExpIcon.setVisibility(isExp ? View.VISIBLE : View.GONE);
        if (isShowDateItem(i)) {
            ViewUtils.visible(holder.mDateLayout);
            ViewUtils.gone(holder.mShortLine);
            holder.mDayTv.setText(entity.getDay() + "  " + entity.getWeek());
        } else {
            ViewUtils.gone(holder.mDateLayout);
            ViewUtils.visible(holder.mShortLine);
        }
        holder.mTimeTv.setText(entity.getTime());
        holder.mMileTv.setText(entity.getDistance());
        holder.mDrivingTimeTv.setText(entity.getDurationTotal());
        holder.mSpeedTv.setText(entity.getSpeedAverage());
        holder.mBeginPlaceTv.setText(entity.getStartAddr());
        holder.mEndPlaceTv.setText(entity.getEndAddr());
        //item变化层CardView的设置
        if (isShowEndItem(i)) {
            holder.mDataLayout.setBackground(resources.getDrawable(R.drawable.xincheng_cardc));
        } else {
            holder.mDataLayout.setBackground(resources.getDrawable(R.drawable.xincheng_cardb));
        }
        if (isShowDateItem(i)) {
            holder.mDataLayout.setBackground(resources.getDrawable(R.drawable.xincheng_carda));
        }
        // A day with only one trip is both start and end, so its own background overrides both.
        if (isShowOneItem(i)) {
            holder.mDataLayout.setBackground(resources.getDrawable(R.drawable.aiche_care));
        }

        return view;
    }

    /**
     * Takes effect on the next redraw, so callers follow it with notifyDataSetChanged.
     */
    public void setExpData (boolean isExp) {
        this.isExp = isExp;
    }

    static class TrackHolder {
        @BindView(R.id.example_icon)
        ImageView isExpIcon;

        @BindView(R.id.date_layout)
        LinearLayout mDateLayout;

        @BindView(R.id.time_day_tv)
        TextView mDayTv;

        @BindView(R.id.short_line)
        View mShortLine;

        @BindView(R.id.data_layout)
        LinearLayout mDataLayout;

        @BindView(R.id.time_tv)
        TextView mTimeTv;

        @BindView(R.id.begin_place_tv)
        TextView mBeginPlaceTv;

        @BindView(R.id.end_place_tv)
        TextView mEndPlaceTv;

        @BindView(R.id.track_mile)
        TextView mMileTv;

        @BindView(R.id.track_time)
        TextView mDrivingTimeTv;

        @BindView(R.id.track_speed)
        TextView mSpeedTv;

        /**
         * Fills the annotated fields from the given row view.
         */
        TrackHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
