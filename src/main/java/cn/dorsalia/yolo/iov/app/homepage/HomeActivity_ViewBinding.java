/*
 * Binds HomeActivity's tab bar and web view fields to views found under a root view, by default
 * the window's decor view. unbind later clears them.
 */
package cn.dorsalia.yolo.iov.app.homepage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.ui.MainTabBar;
import cn.dorsalia.yolo.iov.app.widget.MyWebView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each required lookup fails if the id is missing from the source view or the view has another
    // type.
    target.mTabBar = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'mTabBar'", MainTabBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", MyWebView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Only one unbind is allowed; target is cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabBar = null;
    target.mWebView = null;
  }
}
