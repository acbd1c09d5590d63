/*
 * Binds the ten views of one trail-list row to the matching fields of TrailListAdapter.ViewHolder
 * and clears them again on unbind. The constructor does all lookups at once from the row view, and
 * unbind nulls those same fields. Because unbind also drops the target, a second unbind call
 * fails.
 */
package cn.dorsalia.yolo.iov.app.car.travel;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class TrailListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the holder; set to null on unbind, which marks the binding as
   * spent.
   */
  private TrailListAdapter.ViewHolder target;

  public TrailListAdapter$ViewHolder_ViewBinding(TrailListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted text only names the field in ButterKnife's error if the id is missing from the
    // row layout; the lookup fails at construction rather than leaving a null field.
    target.traceItem = Utils.findRequiredView(source, R.id.trace_item, "field 'traceItem'");
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mMapImg = Utils.findRequiredViewAsType(source, R.id.trace_map_img, "field 'mMapImg'", RoundedImageView.class);
    target.mBeginPlaceTv = Utils.findRequiredViewAsType(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'", TextView.class);
    target.mEndPlaceTv = Utils.findRequiredViewAsType(source, R.id.end_place_tv, "field 'mEndPlaceTv'", TextView.class);
    target.mTrackMileTv = Utils.findRequiredViewAsType(source, R.id.track_mile_tv, "field 'mTrackMileTv'", TextView.class);
    target.mTrackTimeTv = Utils.findRequiredViewAsType(source, R.id.track_time_tv, "field 'mTrackTimeTv'", TextView.class);
    target.mAveSpeed = Utils.findRequiredViewAsType(source, R.id.average_speed_tv, "field 'mAveSpeed'", TextView.class);
  }

  @Override
  public void unbind() {
    TrailListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the check above.
    this.target = null;

    target.traceItem = null;
    target.time = null;
    target.score = null;
    target.mProgressBar = null;
    target.mMapImg = null;
    target.mBeginPlaceTv = null;
    target.mEndPlaceTv = null;
    target.mTrackMileTv = null;
    target.mTrackTimeTv = null;
    target.mAveSpeed = null;
  }
}
