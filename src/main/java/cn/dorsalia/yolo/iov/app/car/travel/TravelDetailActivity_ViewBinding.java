/*
 * Connects TravelDetailActivity's views and click handlers to its layout, then tears them down in
 * unbind. The constructor assigns fourteen view fields and routes five clickable views to four
 * activity methods. It keeps each clickable view so unbind can detach its listener.
 */
package cn.dorsalia.yolo.iov.app.car.travel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.ui.radar.RadarView;

import com.amap.api.maps.MapView;

public class TravelDetailActivity_ViewBinding implements Unbinder {
  private TravelDetailActivity target;

  /**
   * Kept only so unbind can remove the click listeners. The activity has no field for most of
   * these views.
   */
  private View driveActionView;
  private View carDriverPointLayoutView;
  private View travelDetailBottomLayoutView;
  private View headerRightTitleView;
  private View shareView;

  /**
   * Uses the window's decor view as the root, so each id is looked up in the whole window.
   */
  public TravelDetailActivity_ViewBinding(TravelDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TravelDetailActivity_ViewBinding(final TravelDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'mDateTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mYesFee = Utils.findRequiredViewAsType(source, R.id.yes_fee, "field 'mYesFee'", TextView.class);
    target.mBeginPlaceTv = Utils.findRequiredViewAsType(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'", TextView.class);
    target.mEndPlaceTv = Utils.findRequiredViewAsType(source, R.id.end_place_tv, "field 'mEndPlaceTv'", TextView.class);
    target.mTrackMileTv = Utils.findRequiredViewAsType(source, R.id.track_mile_tv, "field 'mTrackMileTv'", TextView.class);
    target.mTrackTimeTv = Utils.findRequiredViewAsType(source, R.id.track_time_tv, "field 'mTrackTimeTv'", TextView.class);
    target.mAveSpeed = Utils.findRequiredViewAsType(source, R.id.average_speed_tv, "field 'mAveSpeed'", TextView.class);
    target.mTrackOilTv = Utils.findRequiredViewAsType(source, R.id.track_oil_tv, "field 'mTrackOilTv'", TextView.class);
    // One view serves as both the mEventIcon field and the clickDriveAction trigger. It is fetched
    // once as a plain View, then cast for the field.
    view = Utils.findRequiredView(source, R.id.drive_action_btn, "field 'mEventIcon' and method 'clickDriveAction'");
    target.mEventIcon = Utils.castView(view, R.id.drive_action_btn, "field 'mEventIcon'", ImageView.class);
    driveActionView = view;
    // ButterKnife's debouncing listener drops extra clicks that come in quick succession, so a
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDriveAction();
      }
    });
    target.mRadarView = Utils.findRequiredViewAsType(source, R.id.radarView, "field 'mRadarView'", RadarView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    target.mark = Utils.findRequiredView(source, R.id.mark, "field 'mark'");
    // This view and the bottom layout below both call the same click method. Either one leads to
    // the same action.
    view = Utils.findRequiredView(source, R.id.car_driver_point_layout, "method 'click'");
    carDriverPointLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    view = Utils.findRequiredView(source, R.id.travel_detail_bottom_layout, "method 'click'");
    travelDetailBottomLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'showNoteEditor'");
    headerRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNoteEditor();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  public void unbind() {
    TravelDetailActivity target = this.target;
    // A second unbind call fails here, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mDateTv = null;
    target.mTimeTv = null;
    target.mYesFee = null;
    target.mBeginPlaceTv = null;
    target.mEndPlaceTv = null;
    target.mTrackMileTv = null;
    target.mTrackTimeTv = null;
    target.mAveSpeed = null;
    target.mTrackOilTv = null;
    target.mEventIcon = null;
    target.mRadarView = null;
    target.value = null;
    target.mark = null;

    // Removing the listeners stops a late click from calling into an activity whose fields are
    // already null.
    driveActionView.setOnClickListener(null);
    driveActionView = null;
    carDriverPointLayoutView.setOnClickListener(null);
    carDriverPointLayoutView = null;
    travelDetailBottomLayoutView.setOnClickListener(null);
    travelDetailBottomLayoutView = null;
    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
