/*
 * Binds MessageDetailMapActivity's buttons and traffic switch: car and device centre on the event,
 * person on the user, share shares the event's place. unbind releases them again.
 */
package cn.dorsalia.yolo.iov.app.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.widget.MapTrafficSwitchButton;

public class MessageDetailMapActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is what makes a second unbind throw.
   */
  private MessageDetailMapActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the activity's
   * fields are nulled.
   */
  private View personLocationView;

  private View carLocationView;

  private View shareView;

  private View deviceView;

  public MessageDetailMapActivity_ViewBinding(MessageDetailMapActivity target) {
    // Binds against the whole window, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public MessageDetailMapActivity_ViewBinding(final MessageDetailMapActivity target, View source) {
    this.target = target;

    View view;
    // Each button is found (failing with the description if the id is missing), cast to ImageView
    // and stored, then routed to a debounced handler, so a quick second tap is dropped.
    view = Utils.findRequiredView(source, R.id.person_location_btn, "field 'person_location_btn' and method 'person_location_btn'");
    target.person_location_btn = Utils.castView(view, R.id.person_location_btn, "field 'person_location_btn'", ImageView.class);
    personLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.person_location_btn();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_location_btn, "field 'car_location_btn' and method 'car_location_btn'");
    target.car_location_btn = Utils.castView(view, R.id.car_location_btn, "field 'car_location_btn'", ImageView.class);
    carLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.car_location_btn();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'share'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    // The device button calls car_location_btn, not a handler of its own, so tapping device or car
    // does the same thing.
    view = Utils.findRequiredView(source, R.id.device, "field 'device' and method 'car_location_btn'");
    target.device = Utils.castView(view, R.id.device, "field 'device'", ImageView.class);
    deviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.car_location_btn();
      }
    });
    // The traffic switch is only bound as a field; this binding gives it no listener.
    target.mMapTrafficBtn = Utils.findRequiredViewAsType(source, R.id.road_condition_cb, "field 'mMapTrafficBtn'", MapTrafficSwitchButton.class);
  }

  @Override
  public void unbind() {
    MessageDetailMapActivity target = this.target;
    // Guards against a second unbind, since the view fields below are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.person_location_btn = null;
    target.car_location_btn = null;
    target.share = null;
    target.device = null;
    target.mMapTrafficBtn = null;

    // Listeners are detached before the references are dropped, so the views stop holding the
    // activity through the anonymous listeners.
    personLocationView.setOnClickListener(null);
    personLocationView = null;
    carLocationView.setOnClickListener(null);
    carLocationView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    deviceView.setOnClickListener(null);
    deviceView = null;
  }
}
