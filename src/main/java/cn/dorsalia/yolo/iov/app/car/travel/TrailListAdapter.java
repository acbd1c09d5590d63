/*
 * Shows a car's recorded trips as a RecyclerView list, one row per TraceDto, and opens the trip
 * detail screen when a row is tapped. The owner loads the list and the car id with setData, then
 * may attach a map snapshot to one row with notifyMapImg or drop a trip with deleteTrace. Each
 * change triggers a RecyclerView refresh. onBindViewHolder passes the row's TraceDto to
 * ViewHolder.bindData. That method fills the text views, loads the map picture from the app's
 * private files, and wires the click. The adapter's list and car id are shared with every holder,
 * which reads them when bound or clicked.
 */
package cn.dorsalia.yolo.iov.app.car.travel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.TraceDto;

import com.makeramen.roundedimageview.RoundedImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class TrailListAdapter extends RecyclerView.Adapter<TrailListAdapter.ViewHolder> {

    private LayoutInflater mInflater = null;
    /**
     * Owned by the adapter; setData copies entries in, so the caller's list can change later
     * without affecting the rows.
     */
    private ArrayList<TraceDto> mData = new ArrayList<>();
    private Activity mActivity;
    /**
     * Car id from the last setData call; it is read when a row is clicked, not when the row is
     * bound.
     */
    private String mCid;

    public TrailListAdapter(Activity context) {
        mInflater = LayoutInflater.from(context);
        mActivity = context;
    }

    /**
     * Replaces all rows; a null list makes addAll throw after the old rows are already cleared.
     */
    public void setData(String cid, ArrayList<TraceDto> data) {
        this.mCid = cid;
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * position must index an existing row, otherwise get throws. The name is later opened with
     * openFileInput, so it is a file name in the app's files directory, not a full path.
     */
    public void notifyMapImg(int position, String name) {
        mData.get(position).mapImgPath = name;
        notifyItemChanged(position);
    }

    /**
     * Removes the first trip whose accOffTime matches and returns how many remain. For example,
     * with three trips and a match at index 1, the result is 2. With no match, nothing is removed
     * or refreshed, and 3 is returned.
     */
    public int deleteTrace(long accOffTime) {
        int position = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).accOffTime == accOffTime) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            mData.remove(position);
            notifyDataSetChanged();
        }
        return mData.size();

    }


    @Override
    public TrailListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        return new TrailListAdapter.ViewHolder(mInflater.inflate(R.layout.trail_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TrailListAdapter.ViewHolder holder, int position) {
        holder.bindData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Non-static so bindData can use the adapter's mActivity and mCid. The bound fields are
     * package-private so the generated binding class can assign them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.trace_item)
        View traceItem;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.score)
        TextView score;
        @BindView(R.id.progress)
        ProgressBar mProgressBar;

        @BindView(R.id.trace_map_img)
        RoundedImageView mMapImg;
        @BindView(R.id.begin_place_tv)
        TextView mBeginPlaceTv;

        @BindView(R.id.end_place_tv)
        TextView mEndPlaceTv;

        @BindView(R.id.track_mile_tv)
        TextView mTrackMileTv;

        @BindView(R.id.track_time_tv)
        TextView mTrackTimeTv;

        @BindView(R.id.average_speed_tv)
        TextView mAveSpeed;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife finds the generated TrailListAdapter$ViewHolder_ViewBinding by class
            // name and fills the fields below.
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null DTO leaves the recycled row showing its previous contents and click listener.
         */
        public void bindData(TraceDto traceDto) {
            if (traceDto != null) {
                time.setText(traceDto.time);
                // Appending an empty string turns the number into text. Passing the number alone
                // to setText would be taken as a string resource id.
                score.setText(traceDto.indexNumber + "");

                mBeginPlaceTv.setText(traceDto.startAddr);
                mEndPlaceTv.setText(traceDto.endAddr);
                mTrackMileTv.setText(traceDto.distance);
                mTrackTimeTv.setText(traceDto.durationTotal);
                mAveSpeed.setText(traceDto.speedAverage);

                // The map image is read only when a path is set. The progress bar is hidden
                // whether decoding succeeds or not; without a path it shows on the plain ground.
                mMapImg.setBackgroundResource(R.color.gray_f5);
                ViewUtils.visible(mProgressBar);
                if (MyTextUtils.isNotEmpty(traceDto.mapImgPath)) {
                    Bitmap bitmap = null;
                    // try-with-resources closes the stream even when decoding fails. A missing
                    // file surfaces as an IOException and is only logged.
                    try (InputStream in = mActivity.openFileInput(traceDto.mapImgPath)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        Log.e("UseCarDiaryActivity", "getStorePic FileNotFoundException e = " + e);
                    }
                    if (bitmap != null) {
                        mMapImg.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        ViewUtils.gone(mProgressBar);
                    } else {
                        ViewUtils.gone(mProgressBar);
                    }
                }
                // Set on every bind so that a recycled row opens the trip it now shows rather than
                // an earlier one.
                traceItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 2101 is the request code for the result. mActivity must be a
                        // BaseActivity, or the cast throws at click time.
                        ActivityNav.car().startTackDetailForResult(mActivity, mCid, traceDto.did, traceDto.accOnTime, traceDto.accOffTime, 2101, ((BaseActivity)mActivity).getPageInfo());
                    }
                });
            }
        }

    }

}
