/*
 * Connects CommonWebFragment's annotated fields to views in an inflated layout. The constructor
 * looks up each id under the given root and assigns it to the matching field.
 * Utils.findRequiredView and findRequiredViewAsType fail, quoting the field description, when an
 * id is missing or the view has the wrong type. unbind nulls the same fields and may run only once
 * per binder.
 */
package cn.dorsalia.yolo.iov.app;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.ui.CommonHeaderView;

public class CommonWebFragment_ViewBinding implements Unbinder {
  private CommonWebFragment target;

  public CommonWebFragment_ViewBinding(CommonWebFragment target, View source) {
    this.target = target;

    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mHeaderCenterTitle = Utils.findRequiredViewAsType(source, R.id.header_center_title, "field 'mHeaderCenterTitle'", TextView.class);
    target.mHeaderLeftTitle = Utils.findRequiredViewAsType(source, R.id.header_left_title, "field 'mHeaderLeftTitle'", TextView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
    // The loading layout is bound as a plain View, so no type cast is applied.
    target.mLoadingLayout = Utils.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
    target.mLoadingBg = Utils.findRequiredViewAsType(source, R.id.loading_bg, "field 'mLoadingBg'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommonWebFragment target = this.target;
    // A second unbind throws, because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are nulled, so this binder no longer refers to the
    // fragment.
    this.target = null;

    target.mCommonHeaderView = null;
    target.mHeaderCenterTitle = null;
    target.mHeaderLeftTitle = null;
    target.mMainLayout = null;
    target.mWebView = null;
    target.mLoadingLayout = null;
    target.mLoadingBg = null;
    target.mProgressBar = null;
  }
}
