/*
 * Finds DriverCoreActivity's eleven views in a root view and stores them in its fields, and
 * unbind() sets the same fields to null. No click listeners are attached, so unbinding only clears
 * references. A second unbind() throws.
 */
package cn.dorsalia.yolo.iov.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.ui.radar.RadarView;
import cn.dorsalia.yolo.iov.app.widget.ReportProgress;

public class DriverCoreActivity_ViewBinding implements Unbinder {
  private DriverCoreActivity target;

  public DriverCoreActivity_ViewBinding(DriverCoreActivity target) {
    // Searches from the decor view, so the activity's layout must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public DriverCoreActivity_ViewBinding(DriverCoreActivity target, View source) {
    this.target = target;

    target.coin_title = Utils.findRequiredViewAsType(source, R.id.coin_title, "field 'coin_title'", TextView.class);
    // These two are typed as plain View, so no class check is made; the other lookups throw if the
    // found view is not of the named class.
    target.radarEmpty = Utils.findRequiredView(source, R.id.radar_empty, "field 'radarEmpty'");
    target.radarData = Utils.findRequiredView(source, R.id.radar_data, "field 'radarData'");
    target.fenValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'fenValue'", TextView.class);
    target.mRadarView = Utils.findRequiredViewAsType(source, R.id.radarView, "field 'mRadarView'", RadarView.class);
    target.phjsP = Utils.findRequiredViewAsType(source, R.id.phjs, "field 'phjsP'", ReportProgress.class);
    target.zylzyP = Utils.findRequiredViewAsType(source, R.id.zylzy, "field 'zylzyP'", ReportProgress.class);
    target.pljsP = Utils.findRequiredViewAsType(source, R.id.pljs, "field 'pljsP'", ReportProgress.class);
    target.xssdP = Utils.findRequiredViewAsType(source, R.id.xssd, "field 'xssdP'", ReportProgress.class);
    target.jssjP = Utils.findRequiredViewAsType(source, R.id.jssj, "field 'jssjP'", ReportProgress.class);
    target.dlfxzsP = Utils.findRequiredViewAsType(source, R.id.dlfxzs, "field 'dlfxzsP'", ReportProgress.class);
  }

  @Override
  public void unbind() {
    DriverCoreActivity target = this.target;
    // target doubles as the bound flag: it is nulled before the fields, so a repeated call stops
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coin_title = null;
    target.radarEmpty = null;
    target.radarData = null;
    target.fenValue = null;
    target.mRadarView = null;
    target.phjsP = null;
    target.zylzyP = null;
    target.pljsP = null;
    target.xssdP = null;
    target.jssjP = null;
    target.dlfxzsP = null;
  }
}
