/*
 * Lists a day's trips in a ListView-style BaseAdapter, one day_trace_report_list_item row per
 * DayTrace. Each row shows the distance at once and starts two reverse-geocode lookups, one for
 * the start point and one for the end point; they fill in the place texts later. The map thumbnail
 * is read from an app-private file whose name notifyMapImg stores on the trip. A spinner stays
 * visible until that file has been decoded.
 */
package cn.dorsalia.yolo.iov.app.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.bmap.model.RegeocodeAddress;
import cn.dorsalia.yolo.iov.app.bmap.search.ISearch;
import cn.dorsalia.yolo.iov.app.bmap.search.ZoomMapSearch;
import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.three.DayTrace;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DayTraceAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Grows only through setData and is emptied only by clearData, so new pages are appended to
     * what is already there.
     */
    private ArrayList<DayTrace> mData = new ArrayList<>();

    public DayTraceAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<DayTrace> days) {
        // Null or empty input is ignored and sends no notification, so the current rows stay as
        // they are.
        if (days == null || days.isEmpty()) {
            return;
        }

        // Appends rather than replaces; a caller that wants a fresh list calls clearData first.
        mData.addAll(days);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public DayTrace getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids change when items are removed before a row.
        return position;
    }

    /**
     * 刷新定位图片
     */
    public void notifyMapImg(int position, String path) {
        mData.get(position).appMapImgPath = path;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mContext.getResources();

        DayTrackHolder viewHolder;
        // A new row gets its holder inflated and stored as the view tag; a recycled row reuses the
        // holder found in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.day_trace_report_list_item, parent, false);

            viewHolder = new DayTrackHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DayTrackHolder) convertView.getTag();
        }
        DayTrackHolder holder = viewHolder;
        final DayTrace dayTrace = getItem(position);

        viewHolder.mTrackMileTv.setText(String.format("%s公里", dayTrace.distance));
        // Marks which trip the holder shows now. Lookups started for an earlier trip compare
        // against it and drop their result.
        holder.dayTrace = dayTrace;
        // Blanks both places so a recycled row does not show the previous trip's addresses while
        // the new lookups run.
        holder.mBeginPlaceTv.setText("");
        holder.mEndPlaceTv.setText("");

        // The callback may arrive later and writes into the holder captured now, while it still
        // shows this trip. A null result shows the start time with a placeholder road name; onFail
        // leaves the text unchanged.
        ZoomMapSearch.regeocodeAdd(dayTrace.startLatitude, dayTrace.startLongitude, new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(RegeocodeAddress result) {
                if (holder.dayTrace != dayTrace) {
                    return;
                }
                if (result != null) {
                    holder.mBeginPlaceTv.setText(String.format("%s %s", TimeUtils.getHHMM(dayTrace.starTime), result.getAddress()));
                } else {
                    holder.mBeginPlaceTv.setText(String.format("%s 无名道路", TimeUtils.getHHMM(dayTrace.starTime)));
                }
            }

            @Override
            public void onFail() {
            }
        });
        ZoomMapSearch.regeocodeAdd(dayTrace.endLatitude, dayTrace.endLongitude, new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(RegeocodeAddress result) {
                if (holder.dayTrace != dayTrace) {
                    return;
                }
                if (result != null) {
                    holder.mEndPlaceTv.setText(String.format("%s %s", TimeUtils.getHHMM(dayTrace.endTime), result.getAddress()));
                } else {
                    holder.mEndPlaceTv.setText(String.format("%s 无名道路", TimeUtils.getHHMM(dayTrace.endTime)));
                }
            }

            @Override
            public void onFail() {
            }
        });

        // Clears the old thumbnail and shows the spinner before the file is checked, so a row
        // without an image never keeps a stale picture.
        viewHolder.icon.setImageDrawable(null);
        ViewUtils.visible(viewHolder.progress);
        if (MyTextUtils.isNotEmpty(dayTrace.appMapImgPath)) {
            Bitmap bitmap = null;
            // try-with-resources closes the stream whether or not decoding succeeds; a missing
            // file lands in the catch and leaves the bitmap null.
            try (InputStream in = mContext.openFileInput(dayTrace.appMapImgPath)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.e("MessageActivity", "getStorePic FileNotFoundException e = " + e);
            }
            // Only a successful decode hides the spinner; with no path or a failed decode the row
            // keeps the spinner and an empty icon.
            if (bitmap != null) {
                viewHolder.icon.setImageBitmap(bitmap);
                ViewUtils.gone(viewHolder.progress);
            }
        }
        return convertView;
    }

    protected class DayTrackHolder {
        @BindView(R.id.begin_place_tv)
        TextView mBeginPlaceTv;
        @BindView(R.id.end_place_tv)
        TextView mEndPlaceTv;
        @BindView(R.id.track_mile_tv)
        TextView mTrackMileTv;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.progress)
        View progress;
        /** the trip the row shows now */
        DayTrace dayTrace;

        public DayTrackHolder(View view) {
            // Fills the annotated fields through the generated
            // DayTraceAdapter$DayTrackHolder_ViewBinding, which throws if any of the ids is
            // missing from the row.
            ButterKnife.bind(this, view);
        }
    }
}
