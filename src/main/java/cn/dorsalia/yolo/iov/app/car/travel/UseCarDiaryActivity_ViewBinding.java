/*
 * Connects UseCarDiaryActivity to its layout: it fills the four view fields by id and makes the
 * two header icons call back() and share() through debounced click listeners. unbind undoes all of
 * this and may run only once.
 */
package cn.dorsalia.yolo.iov.app.car.travel;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.car.travel.card.CarUseDiaryCard;
import cn.dorsalia.yolo.iov.app.widget.SmartScrollView;

import com.amap.api.maps.MapView;

public class UseCarDiaryActivity_ViewBinding implements Unbinder {
  private UseCarDiaryActivity target;

  private View headerRightIconView;
  private View headerRightSubIconView;

  public UseCarDiaryActivity_ViewBinding(UseCarDiaryActivity target) {
    // Views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public UseCarDiaryActivity_ViewBinding(final UseCarDiaryActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the text names the
    // field for that error.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", LinearLayout.class);
    target.mCarUseDiaryCard = Utils.findRequiredViewAsType(source, R.id.car_use_diary_card, "field 'mCarUseDiaryCard'", CarUseDiaryCard.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", SmartScrollView.class);
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'back'");
    headerRightIconView = view;
    // The debouncing listener drops quick repeat clicks, so a double tap doesn't run the action
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_sub_icon, "method 'share'");
    headerRightSubIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  public void unbind() {
    UseCarDiaryActivity target = this.target;
    // A second unbind throws, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mCarUseDiaryCard = null;
    target.mapView = null;
    target.mScrollView = null;

    // Listeners are removed so the views no longer reach the activity.
    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
    headerRightSubIconView.setOnClickListener(null);
    headerRightSubIconView = null;
  }
}
