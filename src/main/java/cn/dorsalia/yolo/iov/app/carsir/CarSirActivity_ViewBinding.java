/*
 * Connects CarSirActivity's annotated fields and click handlers to the views in its layout. The
 * constructor finds each required view, assigns the three view fields on the activity and installs
 * click listeners that call the matching activity methods. It keeps each clickable view so that
 * unbind can detach its listener and drop every reference to the activity.
 */
package cn.dorsalia.yolo.iov.app.carsir;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.widget.NotifyingScrollView;

public class CarSirActivity_ViewBinding implements Unbinder {
  private CarSirActivity target;

  private View carTypeView;
  private View toAskView;
  private View toPhoneView;
  private View lookAllView;
  private View headerRightIconView;

  public CarSirActivity_ViewBinding(CarSirActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CarSirActivity_ViewBinding(final CarSirActivity target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.data, "field 'mList'", ListView.class);
    // A single lookup serves both the mCarType field and its click handler.
    view = Utils.findRequiredView(source, R.id.car_type, "field 'mCarType' and method 'car_type'");
    target.mCarType = Utils.castView(view, R.id.car_type, "field 'mCarType'", TextView.class);
    carTypeView = view;
    // The debouncing listener ignores taps that come in quick succession, so a double tap does not
    // open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.car_type();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NotifyingScrollView.class);
    view = Utils.findRequiredView(source, R.id.to_ask, "method 'to_ask'");
    toAskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.to_ask();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_phone, "method 'to_phone'");
    toPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.to_phone();
      }
    });
    view = Utils.findRequiredView(source, R.id.look_all, "method 'look_all'");
    lookAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.look_all();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'header_right_icon'");
    headerRightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.header_right_icon();
      }
    });
  }

  @Override
  public void unbind() {
    CarSirActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mCarType = null;
    target.mScrollView = null;

    // Listeners are removed because they capture target and would otherwise keep the activity
    // reachable from its views.
    carTypeView.setOnClickListener(null);
    carTypeView = null;
    toAskView.setOnClickListener(null);
    toAskView = null;
    toPhoneView.setOnClickListener(null);
    toPhoneView = null;
    lookAllView.setOnClickListener(null);
    lookAllView = null;
    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
  }
}
