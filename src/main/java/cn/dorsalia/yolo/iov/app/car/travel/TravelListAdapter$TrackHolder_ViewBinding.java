/*
 * Fills one TravelListAdapter.TrackHolder's eleven view fields from a single inflated
 * travel_list_item row. unbind nulls the same fields and throws if it is called a second time.
 */
package cn.dorsalia.yolo.iov.app.car.travel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

public class TravelListAdapter$TrackHolder_ViewBinding implements Unbinder {
  private TravelListAdapter.TrackHolder target;

  /**
   * source is the row view passed to the TrackHolder constructor, and all ids are looked up under
   * it.
   */
  public TravelListAdapter$TrackHolder_ViewBinding(TravelListAdapter.TrackHolder target,
      View source) {
    this.target = target;

    target.isExpIcon = Utils.findRequiredViewAsType(source, R.id.example_icon, "field 'isExpIcon'", ImageView.class);
    target.mDateLayout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'mDateLayout'", LinearLayout.class);
    target.mDayTv = Utils.findRequiredViewAsType(source, R.id.time_day_tv, "field 'mDayTv'", TextView.class);
    // The short line is kept as a plain View, so no type cast or check applies to it.
    target.mShortLine = Utils.findRequiredView(source, R.id.short_line, "field 'mShortLine'");
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", LinearLayout.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mBeginPlaceTv = Utils.findRequiredViewAsType(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'", TextView.class);
    target.mEndPlaceTv = Utils.findRequiredViewAsType(source, R.id.end_place_tv, "field 'mEndPlaceTv'", TextView.class);
    target.mMileTv = Utils.findRequiredViewAsType(source, R.id.track_mile, "field 'mMileTv'", TextView.class);
    target.mDrivingTimeTv = Utils.findRequiredViewAsType(source, R.id.track_time, "field 'mDrivingTimeTv'", TextView.class);
    target.mSpeedTv = Utils.findRequiredViewAsType(source, R.id.track_speed, "field 'mSpeedTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TravelListAdapter.TrackHolder target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isExpIcon = null;
    target.mDateLayout = null;
    target.mDayTv = null;
    target.mShortLine = null;
    target.mDataLayout = null;
    target.mTimeTv = null;
    target.mBeginPlaceTv = null;
    target.mEndPlaceTv = null;
    target.mMileTv = null;
    target.mDrivingTimeTv = null;
    target.mSpeedTv = null;
  }
}
