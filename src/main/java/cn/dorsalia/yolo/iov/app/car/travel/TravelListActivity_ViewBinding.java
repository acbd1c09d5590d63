/*
 * Connects TravelListActivity's annotated view fields to views under a root view, and routes taps
 * on bind_btn to target.bind() through a debouncing listener. unbind undoes both, nulling the
 * fields and clearing the listener, and can be called only once.
 */
package cn.dorsalia.yolo.iov.app.car.travel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TravelListActivity_ViewBinding implements Unbinder {
  private TravelListActivity target;

  private View view2131296451;

  public TravelListActivity_ViewBinding(TravelListActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TravelListActivity_ViewBinding(final TravelListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the given type, so a
    // layout change that drops one of these ids fails at bind time.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", LinearLayout.class);
    target.mLeftLight = Utils.findRequiredViewAsType(source, R.id.left_light, "field 'mLeftLight'", ImageView.class);
    target.mRightLight = Utils.findRequiredViewAsType(source, R.id.right_light, "field 'mRightLight'", ImageView.class);
    target.mMonthMile = Utils.findRequiredViewAsType(source, R.id.month_mile, "field 'mMonthMile'", TextView.class);
    target.mMonthHour = Utils.findRequiredViewAsType(source, R.id.month_hour, "field 'mMonthHour'", TextView.class);
    target.mTravelList = Utils.findRequiredViewAsType(source, R.id.travel_list, "field 'mTravelList'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.bind_btn, "field 'mBindbtn' and method 'bind'");
    target.mBindbtn = Utils.castView(view, R.id.bind_btn, "field 'mBindbtn'", LinearLayout.class);
    // Keeps the clickable view so unbind can clear its listener.
    view2131296451 = view;
    // The debouncing listener ignores rapid repeat taps before calling bind().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bind();
      }
    });
  }

  @Override
  public void unbind() {
    TravelListActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mLeftLight = null;
    target.mRightLight = null;
    target.mMonthMile = null;
    target.mMonthHour = null;
    target.mTravelList = null;
    target.mBindbtn = null;

    // Clearing the listener stops the view from holding a reference to the activity.
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
  }
}
