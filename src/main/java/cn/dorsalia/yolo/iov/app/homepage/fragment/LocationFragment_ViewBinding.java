/*
 * Connects LocationFragment's annotated fields and click handlers to the views under a given root
 * view. The constructor finds each required view by id, casts it where the field has a specific
 * type and writes it into the fragment. For clickable ids it also sets a DebouncingOnClickListener
 * that calls the matching fragment method. Views with listeners are kept here so unbind can detach
 * them; unbind clears the fragment's fields and listeners, and it can run only once.
 */
package cn.dorsalia.yolo.iov.app.homepage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.widget.MapTrafficSwitchButton;

import com.amap.api.maps.MapView;

public class LocationFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are written; unbind sets it to null, which marks the binding as cleared.
   */
  private LocationFragment target;

  /**
   * Each view that has a click listener is held only so unbind can remove the listener; back and
   * use_location have no fragment field, so these are their only references.
   */
  private View carLocationView;

  private View overviewView;

  private View personLocationView;

  private View backView;

  private View shareView;

  private View useLocationView;

  public LocationFragment_ViewBinding(final LocationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or has the
    // wrong type, so a layout that lacks any of these ids cannot be bound.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.dataView = Utils.findRequiredView(source, R.id.car_data_layout, "field 'dataView'");
    target.mMapTrafficSwitchButton = Utils.findRequiredViewAsType(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'", MapTrafficSwitchButton.class);
    // For an id that has both a field and a click method, the view is looked up once, cast for the
    // field, remembered for unbind, then given its listener.
    view = Utils.findRequiredView(source, R.id.overview, "field 'overview' and method 'overview'");
    target.overview = Utils.castView(view, R.id.overview, "field 'overview'", ImageView.class);
    overviewView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a rapid
    // double tap does not toggle overview twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.overview();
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
    view = Utils.findRequiredView(source, R.id.car_location_btn, "field 'carLocation' and method 'car_location_btn'");
    target.carLocation = Utils.castView(view, R.id.car_location_btn, "field 'carLocation'", ImageView.class);
    carLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.car_location_btn();
      }
    });
    view = Utils.findRequiredView(source, R.id.person_location_btn, "field 'personLocation' and method 'person_location_btn'");
    target.personLocation = Utils.castView(view, R.id.person_location_btn, "field 'personLocation'", ImageView.class);
    personLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.person_location_btn();
      }
    });
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.carAccDes = Utils.findRequiredViewAsType(source, R.id.car_acc_des, "field 'carAccDes'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.speed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speed'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.rise_one_hundred = Utils.findRequiredViewAsType(source, R.id.rise_one_hundred, "field 'rise_one_hundred'", TextView.class);
    target.outline = Utils.findRequiredView(source, R.id.outline, "field 'outline'");
    target.time_speed = Utils.findRequiredViewAsType(source, R.id.time_speed, "field 'time_speed'", TextView.class);
    target.time_speed_layout = Utils.findRequiredView(source, R.id.time_speed_layout, "field 'time_speed_layout'");
    target.noCar = Utils.findRequiredView(source, R.id.no_car_tip, "field 'noCar'");
    // back and use_location only have click methods, so no fragment field is assigned for them.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.use_location, "method 'use_location'");
    useLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.use_location();
      }
    });
  }

  @Override
  public void unbind() {
    LocationFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment keeps no references to the unbound views.
    target.mMapView = null;
    target.dataView = null;
    target.mMapTrafficSwitchButton = null;
    target.overview = null;
    target.share = null;
    target.carLocation = null;
    target.personLocation = null;
    target.tip = null;
    target.carAccDes = null;
    target.duration = null;
    target.speed = null;
    target.distance = null;
    target.rise_one_hundred = null;
    target.outline = null;
    target.time_speed = null;
    target.time_speed_layout = null;
    target.noCar = null;

    // Listeners are removed so these views no longer call back into the fragment.
    overviewView.setOnClickListener(null);
    overviewView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    carLocationView.setOnClickListener(null);
    carLocationView = null;
    personLocationView.setOnClickListener(null);
    personLocationView = null;
    backView.setOnClickListener(null);
    backView = null;
    useLocationView.setOnClickListener(null);
    useLocationView = null;
  }
}
