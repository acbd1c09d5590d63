/*
 * Wires HistoryTravelActivity's views by resource id when it is built and releases them in unbind.
 * The constructor finds each required view under a source view (the window's decor view by
 * default) and stores it in the activity's fields. Three of these views get debounced click
 * listeners that call the activity. The binding keeps its own references to those three so that
 * unbind can detach the listeners. unbind may run only once, and afterwards the activity's bound
 * fields are null.
 */
package cn.dorsalia.yolo.iov.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

import com.obdalia.MyRecyclerview.MyRecyclerView;

/**
 * Binds HistoryTravelActivity's views and routes the header's right title (搜索), the search bar
 * and its search button to the activity's methods.
 */
public class HistoryTravelActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private HistoryTravelActivity target;

  /**
   * These are held apart from the activity's fields so unbind can detach the listeners, including
   * the header title's, which has no activity field.
   */
  private View searchBtnView;
  private View searchViewView;
  private View headerRightTitleView;

  public HistoryTravelActivity_ViewBinding(HistoryTravelActivity target) {
    // Searches the whole window, so the activity's content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryTravelActivity_ViewBinding(final HistoryTravelActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", MyRecyclerView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", LinearLayout.class);
    // A view that is both a field and a click target is looked up once, then cast; castView checks
    // that it really is a Button.
    view = Utils.findRequiredView(source, R.id.search, "field 'searchBtn' and method 'searchTravel'");
    target.searchBtn = Utils.castView(view, R.id.search, "field 'searchBtn'", Button.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchTravel();
      }
    });
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTimeTv'", TextView.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTimeTv'", TextView.class);
    // The search bar is stored as a plain View, so no cast is needed and any view type is
    // accepted.
    view = Utils.findRequiredView(source, R.id.search_view, "field 'searchView' and method 'search_view'");
    target.searchView = view;
    searchViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search_view();
      }
    });
    // The header title is looked up only for its click, so headerRightTitleView is the sole
    // reference to it here.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'search'");
    headerRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryTravelActivity target = this.target;
    // A second unbind throws here instead of nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.searchBtn = null;
    target.startTimeTv = null;
    target.endTimeTv = null;
    target.searchView = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity through
    // target.
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    searchViewView.setOnClickListener(null);
    searchViewView = null;
    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
