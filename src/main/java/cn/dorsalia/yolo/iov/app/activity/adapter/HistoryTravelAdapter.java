/*
 * Shows a trip history in a RecyclerView built on MyBaseAdapter, where day header rows are mixed
 * in with swipeable trip rows in one shared list. An entity whose type is "day" becomes a header
 * showing the date and weekday. Every other entity becomes a trip row with its distance, start and
 * end places from reverse geocoding, a map thumbnail read from a private file, and share, delete
 * and click actions that go to an ItemClickListener. remove keeps the list consistent by dropping
 * a header when its last trip goes. notifyMapImg sets a thumbnail later, once its file exists.
 */
package cn.dorsalia.yolo.iov.app.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.bmap.model.RegeocodeAddress;
import cn.dorsalia.yolo.iov.app.bmap.search.ISearch;
import cn.dorsalia.yolo.iov.app.bmap.search.ZoomMapSearch;
import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.TraceShowDetailEntity;

import com.obdalia.MyRecyclerview.MyBaseAdapter;
import com.obdalia.swipelibrary.SwipeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

public class HistoryTravelAdapter extends MyBaseAdapter {
    private Context mContext;
    /**
     * The same list instance is handed to the base adapter, so both work on one set of items and
     * positions.
     */
    private LinkedList<TraceShowDetailEntity> mData;
    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Receives the row actions. Any of them is skipped when no listener has been set.
     */
    public interface ItemClickListener {
        void share(TraceShowDetailEntity entity);

        void delete(TraceShowDetailEntity entity, int position);

        void onClick(TraceShowDetailEntity entity);
    }

    public HistoryTravelAdapter(Context context, LinkedList<TraceShowDetailEntity> data) {
        super(context, data);
        mContext = context;
        mData = data;
    }

    /**
     * Finds the trip whose accOffTime, turned into a string, equals the given key. Only the first
     * match is updated and redrawn; with no match nothing changes.
     */
    public void notifyMapImg(String accOffTime, String path) {
        for (int i = 0; i < mData.size(); i++) {
            TraceShowDetailEntity temp = mData.get(i);
            if (String.valueOf(temp.getAccOffTime()).equals(accOffTime)) {
                temp.appMapImgPath = path;
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a day header. The swipe setting is changed just before setLayout for each
        // type: cleared for headers, and for trips set to travel_swipe_layout pulled out from the
        // right edge.
        if (viewType == 1) {
            removeSwipe();
            return new DayHolder(mContext, setLayout(R.layout.day_trace_report_day_item, parent));
        } else {
            addSwipe(R.layout.travel_swipe_layout, SwipeLayout.ShowMode.PullOut, SwipeLayout.DragEdge.Right, true);
            return new HistoryTravelHolder(mContext, setLayout(R.layout.day_trace_report_list_item, parent));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only entities typed "day" are headers; every other entity, including one with a null
        // type, is a trip.
        if ("day".equals(mData.get(position).type)) {
            return 1;
        }
        return 0;
    }

    /**
     * Removes a trip and also its day header when no other trip of that day would be left. Example
     * [H1, T1, H2, T2]: remove(1) sees header 0 before it and header 2 after it, so it removes
     * index 0 twice and leaves [H2, T2]. With [H1, T1, T2], remove(1) has a trip after it, so only
     * T1 goes.
     */
    @Override
    public void remove(int position) {
        // If the item before is not a header, the day has other trips above this one and the
        // header stays.
        int prePosition = position - 1;
        if (prePosition < 0 || getItemViewType(prePosition) != 1) {
            super.remove(position);
            return;
        }

        // If this is not the last item and the next item is a trip, the header still has trips
        // below it.
        if (position != getItemCount() - 1 && getItemViewType(position + 1) != 1) {
            super.remove(position);
            return;
        }

        // The day header would be left without items, so it is removed as well
        super.remove(prePosition);
        // The first removal shifts the trip down into prePosition, so the same index is removed a
        // second time.
        super.remove(prePosition);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final TraceShowDetailEntity entity = mData.get(position);
        if (holder instanceof HistoryTravelAdapter.DayHolder) {
            ((HistoryTravelAdapter.DayHolder) holder).day.setText(String.format("%s %s", entity.getDay(), entity.getWeek()));
        } else {
            // The callbacks and click handlers below write into this holder. Trip holders are
            // marked non-recyclable in their constructor, so the holder is not handed on to
            // another row.
            final HistoryTravelHolder mViewHolder = ((HistoryTravelHolder) holder);
            mViewHolder.mTrackMileTv.setText(String.format("%s公里", entity.getDistance()));

            ZoomMapSearch.regeocodeAdd(entity.getStartLatitude(), entity.getStartLongitude(), new ISearch.OnReverseGeocodeListener() {
                @Override
                public void onReverseGeoCodeResult(RegeocodeAddress result) {
                    if (result != null) {
                        mViewHolder.mBeginPlaceTv.setText(String.format("%s %s", TimeUtils.getHHMM(entity.getAccOnTime()), result.getAddress()));
                    } else {
                        mViewHolder.mBeginPlaceTv.setText(String.format("%s 无名道路", TimeUtils.getHHMM(entity.getAccOnTime())));
                    }
                }

                @Override
                public void onFail() {
                }

            });
            ZoomMapSearch.regeocodeAdd(entity.getEndLatitude(), entity.getEndLongitude(), new ISearch.OnReverseGeocodeListener() {
                @Override
                public void onReverseGeoCodeResult(RegeocodeAddress result) {
                    if (result != null) {
                        mViewHolder.mEndPlaceTv.setText(String.format("%s %s", TimeUtils.getHHMM(entity.getAccOffTime()), result.getAddress()));
                    } else {
                        mViewHolder.mEndPlaceTv.setText(String.format("%s 无名道路", TimeUtils.getHHMM(entity.getAccOffTime())));
                    }
                }

                @Override
                public void onFail() {
                }
            });

            // With a path, the spinner gives way to the icon before decoding. If the file cannot
            // be read, the icon is shown empty instead of keeping the spinner.
            if (MyTextUtils.isNotEmpty(entity.appMapImgPath)) {
                ViewUtils.gone(mViewHolder.progress);
                ViewUtils.visible(mViewHolder.icon);
                Bitmap bitmap = null;
                try (InputStream in = mContext.openFileInput(entity.appMapImgPath)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    Log.e("MessageActivity", "getStorePic FileNotFoundException e = " + e);
                }
                if (bitmap != null) {
                    mViewHolder.icon.setImageBitmap(bitmap);
                }
            } else {
                ViewUtils.visible(mViewHolder.progress);
                ViewUtils.gone(mViewHolder.icon);
            }
            mViewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.share(entity);
                    }
                }
            });
            mViewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        // The position is read when the button is clicked rather than at bind
                        // time, so it follows earlier removals.
                        mItemClickListener.delete(entity, mViewHolder.getCurPosition());
                    }
                }
            });

            mViewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onClick(entity);
                    }
                }
            });

        }
        // Runs after the row is filled so the base adapter can do its own binding, such as the
        // swipe handling, last.
        super.onBindViewHolder(holder, position);
    }

    public class HistoryTravelHolder extends BaseViewHolder {
        View item;
        TextView mBeginPlaceTv;
        TextView mEndPlaceTv;
        TextView mTrackMileTv;
        ImageView icon;
        View progress;
        TextView share;
        TextView delete;

        public HistoryTravelHolder(Context context, View view) {
            super(view);
            // Keeps RecyclerView from recycling this holder, so geocode results that arrive late
            // cannot land on another trip.
            setIsRecyclable(false);
            item = view.findViewById(R.id.list_item);
            mBeginPlaceTv = view.findViewById(R.id.begin_place_tv);
            mEndPlaceTv = view.findViewById(R.id.end_place_tv);
            mTrackMileTv = view.findViewById(R.id.track_mile_tv);
            icon = view.findViewById(R.id.icon);
            progress = view.findViewById(R.id.progress);
            share = view.findViewById(R.id.share);
            delete = view.findViewById(R.id.delete);
        }
    }

    public class DayHolder extends BaseViewHolder {
        TextView day;

        public DayHolder(Context context, View view) {
            super(view);
            day = view.findViewById(R.id.day);
        }
    }
}
