/*
 * Connects the four view fields of MapLocationChooseActivity, and its choose, search and location
 * click handlers, to views found by id. unbind undoes all of it. Each clickable view is kept in a
 * field so that unbind can remove its listener later. The one-argument constructor starts from the
 * window's decor view, so it needs setContentView to have run first.
 */
package cn.dorsalia.yolo.iov.app.bmap;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

import com.amap.api.maps.MapView;

public class MapLocationChooseActivity_ViewBinding implements Unbinder {
  private MapLocationChooseActivity target;

  private View chooseView;

  private View searchView;

  private View locationView;

  public MapLocationChooseActivity_ViewBinding(MapLocationChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MapLocationChooseActivity_ViewBinding(final MapLocationChooseActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose, "method 'choose'");
    chooseView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap cannot run choose() twice and set the result twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choose();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'search'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.location, "method 'location'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.location();
      }
    });
  }

  @Override
  public void unbind() {
    MapLocationChooseActivity target = this.target;
    // A second unbind throws because the first one set target to null. Nulling the fields and
    // listeners drops this binder's hold on the activity and its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.address = null;
    target.mapView = null;
    target.searchText = null;

    chooseView.setOnClickListener(null);
    chooseView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
