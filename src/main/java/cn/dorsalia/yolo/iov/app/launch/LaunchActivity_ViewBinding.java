/*
 * Binds LaunchActivity's views to its fields and its skip view's click to jump(), then clears them
 * again on unbind. The constructor must run after the activity's layout is set, because every
 * lookup is required and fails on a missing id. unbind() may run only once, because a second call
 * throws.
 */
package cn.dorsalia.yolo.iov.app.launch;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  /**
   * Holds the jump view so that unbind() can detach its click listener after the activity's fields
   * are cleared.
   */
  private View view7f09043b;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be in place.
   */
  public LaunchActivity_ViewBinding(LaunchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.jump, "field 'jump' and method 'jump'");
    target.jump = Utils.castView(view, R.id.jump, "field 'jump'", TextView.class);
    view7f09043b = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so one double tap
    // doesn't run jump() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump();
      }
    });
    target.mCountdownTxv = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'mCountdownTxv'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
    target.mAdImg = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'mAdImg'", ImageView.class);
    target.mAdLayout = Utils.findRequiredView(source, R.id.ad_layout, "field 'mAdLayout'");
  }

  @Override
  public void unbind() {
    LaunchActivity target = this.target;
    // Nulling target first makes any repeat unbind fail fast instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jump = null;
    target.mCountdownTxv = null;
    target.mWebView = null;
    target.mAdImg = null;
    target.mAdLayout = null;

    view7f09043b.setOnClickListener(null);
    view7f09043b = null;
  }
}
