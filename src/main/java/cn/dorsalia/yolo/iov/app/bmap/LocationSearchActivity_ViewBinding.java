/*
 * Binds the two view fields of LocationSearchActivity by id and clears them again in unbind. The
 * one-argument constructor searches the window's decor view, so it only works after
 * setContentView. A missing or mistyped view makes findRequiredViewAsType throw. A second unbind
 * also throws, because target is already null.
 */
package cn.dorsalia.yolo.iov.app.bmap;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.widget.SearchLayout;

public class LocationSearchActivity_ViewBinding implements Unbinder {
  private LocationSearchActivity target;

  public LocationSearchActivity_ViewBinding(LocationSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocationSearchActivity_ViewBinding(LocationSearchActivity target, View source) {
    this.target = target;

    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.result, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    LocationSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchLayout = null;
    target.mListView = null;
  }
}
