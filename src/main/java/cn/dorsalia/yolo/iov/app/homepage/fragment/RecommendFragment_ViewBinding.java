/*
 * Connects RecommendFragment to its inflated layout. The constructor looks up each view by id in
 * the root, assigns it to the matching fragment field, and attaches debounced click listeners that
 * call the fragment's handler methods. It keeps the three clicked views so unbind can detach their
 * listeners. unbind then clears every field and works only once.
 */
package cn.dorsalia.yolo.iov.app.homepage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.homepage.view.RecommendView;
import cn.dorsalia.yolo.iov.app.widget.MainMenuPager;

public class RecommendFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks these bindings as cleared.
   */
  private RecommendFragment target;

  private View view7f0904b7;

  private View view7f090365;

  private View view7f0901b1;

  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups fail when the id is missing from the layout or has the wrong type;
    // the message names the field or method involved.
    target.mMainMenuPager = Utils.findRequiredViewAsType(source, R.id.main_menu_pager, "field 'mMainMenuPager'", MainMenuPager.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // lv_cq is both a field and a click target, so one lookup fills the field and gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.lv_cq, "field 'lv_cq' and method 'lv_cq'");
    target.lv_cq = view;
    view7f0904b7 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.lv_cq();
      }
    });
    target.no_car = Utils.findRequiredView(source, R.id.no_car, "field 'no_car'");
    target.has_car = Utils.findRequiredView(source, R.id.has_car, "field 'has_car'");
    target.car_bg = Utils.findRequiredViewAsType(source, R.id.car_bg, "field 'car_bg'", ImageView.class);
    target.car_license = Utils.findRequiredViewAsType(source, R.id.car_license, "field 'car_license'", TextView.class);
    target.car_type_and_mile = Utils.findRequiredViewAsType(source, R.id.car_type_and_mile, "field 'car_type_and_mile'", TextView.class);
    target.car_location = Utils.findRequiredViewAsType(source, R.id.car_location, "field 'car_location'", TextView.class);
    target.service_end = Utils.findRequiredView(source, R.id.service_end, "field 'service_end'");
    target.recommendView = Utils.findRequiredViewAsType(source, R.id.recommend_view, "field 'recommendView'", RecommendView.class);
    target.adView = Utils.findRequiredView(source, R.id.ad, "field 'adView'");
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.viewpager_b, "field 'mIndicator'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.func_view, "method 'func_view'");
    view7f090365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.func_view();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_sir, "method 'car_sir'");
    view7f0901b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.car_sir();
      }
    });
  }

  @Override
  public void unbind() {
    RecommendFragment target = this.target;
    // A second unbind throws rather than clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainMenuPager = null;
    target.mViewPager = null;
    target.lv_cq = null;
    target.no_car = null;
    target.has_car = null;
    target.car_bg = null;
    target.car_license = null;
    target.car_type_and_mile = null;
    target.car_location = null;
    target.service_end = null;
    target.recommendView = null;
    target.adView = null;
    target.mIndicator = null;

    // Removing the listeners drops their references to the fragment, so the views no longer call
    // into it after unbinding.
    view7f0904b7.setOnClickListener(null);
    view7f0904b7 = null;
    view7f090365.setOnClickListener(null);
    view7f090365 = null;
    view7f0901b1.setOnClickListener(null);
    view7f0901b1 = null;
  }
}
