package cn.dorsalia.yolo.iov.app.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

/**
 * Fills the holder's fields from the row; every lookup is required, so a missing id or wrong view
 * type fails during binding.
 */
public class DayTraceAdapter$DayTrackHolder_ViewBinding implements Unbinder {
  private DayTraceAdapter.DayTrackHolder target;

  public DayTraceAdapter$DayTrackHolder_ViewBinding(DayTraceAdapter.DayTrackHolder target,
      View source) {
    this.target = target;

    target.mBeginPlaceTv = Utils.findRequiredViewAsType(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'", TextView.class);
    target.mEndPlaceTv = Utils.findRequiredViewAsType(source, R.id.end_place_tv, "field 'mEndPlaceTv'", TextView.class);
    target.mTrackMileTv = Utils.findRequiredViewAsType(source, R.id.track_mile_tv, "field 'mTrackMileTv'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
  }

  /**
   * May run once per binding; a second call throws because the target was already cleared.
   */
  @Override
  public void unbind() {
    DayTraceAdapter.DayTrackHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBeginPlaceTv = null;
    target.mEndPlaceTv = null;
    target.mTrackMileTv = null;
    target.icon = null;
    target.progress = null;
  }
}
