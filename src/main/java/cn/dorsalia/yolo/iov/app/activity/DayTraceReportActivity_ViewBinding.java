/*
 * Looks up each view that DayTraceReportActivity needs from a root view, stores it in the
 * activity's fields, and attaches debounced click handlers to three of them that call back into
 * the activity. Lookups run once in the constructor, and unbind() reverses them by nulling the
 * same fields and detaching the listeners. The three clickable views are also kept in this
 * object's own fields, because unbind() still needs them after the activity's references are
 * cleared. A second unbind() call throws.
 */
package cn.dorsalia.yolo.iov.app.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.ui.radar.RadarView;
import cn.dorsalia.yolo.iov.app.widget.ReportProgress;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class DayTraceReportActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled; unbind() sets it to null, which is how a repeated unbind() is detected.
   */
  private DayTraceReportActivity target;

  /**
   * Held so unbind() can remove the now_month listener; the anonymous listener captures target, so
   * leaving it attached would keep the activity reachable from the view.
   */
  private View nowMonthView;

  private View monthReportView;

  /**
   * The calendar view is bound to a click method only, with no activity field, so this is the
   * binding's sole reference to it.
   */
  private View calendarView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public DayTraceReportActivity_ViewBinding(DayTraceReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DayTraceReportActivity_ViewBinding(final DayTraceReportActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view is not of the given
    // class; the quoted text names the field in that failure message.
    target.mRadarView = Utils.findRequiredViewAsType(source, R.id.radarView, "field 'mRadarView'", RadarView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.trace_data, "field 'mListView'", ListView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.mYesFee = Utils.findRequiredViewAsType(source, R.id.yes_fee, "field 'mYesFee'", TextView.class);
    target.mTrackTimeTv = Utils.findRequiredViewAsType(source, R.id.track_time_tv, "field 'mTrackTimeTv'", TextView.class);
    target.mAveSpeed = Utils.findRequiredViewAsType(source, R.id.average_speed_tv, "field 'mAveSpeed'", TextView.class);
    target.mTrackOilTv = Utils.findRequiredViewAsType(source, R.id.track_oil_tv, "field 'mTrackOilTv'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    target.phjs = Utils.findRequiredViewAsType(source, R.id.phjs, "field 'phjs'", ReportProgress.class);
    target.zylzy = Utils.findRequiredViewAsType(source, R.id.zylzy, "field 'zylzy'", ReportProgress.class);
    target.pljs = Utils.findRequiredViewAsType(source, R.id.pljs, "field 'pljs'", ReportProgress.class);
    target.xssd = Utils.findRequiredViewAsType(source, R.id.xssd, "field 'xssd'", ReportProgress.class);
    target.jssj = Utils.findRequiredViewAsType(source, R.id.jssj, "field 'jssj'", ReportProgress.class);
    target.dlfxzs = Utils.findRequiredViewAsType(source, R.id.dlfxzs, "field 'dlfxzs'", ReportProgress.class);
    target.top_view = Utils.findRequiredView(source, R.id.top_view, "field 'top_view'");
    // One view serves both a field and a click method: it is found once as a plain View, cast for
    // the field, and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.now_month, "field 'now_month' and method 'now_month'");
    target.now_month = Utils.castView(view, R.id.now_month, "field 'now_month'", TextView.class);
    nowMonthView = view;
    // ButterKnife's debouncing listener ignores further clicks until its posted re-enable step
    // runs, so a fast double tap calls now_month() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.now_month();
      }
    });
    view = Utils.findRequiredView(source, R.id.month_report, "field 'month_report' and method 'month_report'");
    target.month_report = Utils.castView(view, R.id.month_report, "field 'month_report'", TextView.class);
    monthReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.month_report();
      }
    });
    target.now_month_line = Utils.findRequiredView(source, R.id.now_month_line, "field 'now_month_line'");
    target.mPullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView_pull, "field 'mPullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.calendar, "method 'calendar'");
    calendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calendar();
      }
    });
  }

  @Override
  public void unbind() {
    DayTraceReportActivity target = this.target;
    // Clearing target before anything else makes any later unbind() fail here instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadarView = null;
    target.mListView = null;
    target.mRecyclerView = null;
    target.time = null;
    target.distance = null;
    target.mYesFee = null;
    target.mTrackTimeTv = null;
    target.mAveSpeed = null;
    target.mTrackOilTv = null;
    target.value = null;
    target.phjs = null;
    target.zylzy = null;
    target.pljs = null;
    target.xssd = null;
    target.jssj = null;
    target.dlfxzs = null;
    target.top_view = null;
    target.now_month = null;
    target.month_report = null;
    target.now_month_line = null;
    target.mPullToRefreshScrollView = null;
    target.mMainLayout = null;
    target.mDataLayout = null;

    // Listeners are detached after the fields are nulled; the views are still held here, which is
    // why the clickable ones were stored separately.
    nowMonthView.setOnClickListener(null);
    nowMonthView = null;
    monthReportView.setOnClickListener(null);
    monthReportView = null;
    calendarView.setOnClickListener(null);
    calendarView = null;
  }
}
