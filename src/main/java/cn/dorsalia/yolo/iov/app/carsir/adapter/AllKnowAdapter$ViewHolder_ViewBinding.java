/*
 * Fills AllKnowAdapter.ViewHolder's title and line fields from a row view and clears them again on
 * unbind; unbinding twice throws.
 */
package cn.dorsalia.yolo.iov.app.carsir.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

public class AllKnowAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllKnowAdapter.ViewHolder target;

  public AllKnowAdapter$ViewHolder_ViewBinding(AllKnowAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both lookups are required, so a row layout missing either id fails when the holder is
    // created, not later.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    AllKnowAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.line = null;
  }
}
