/*
 * Butter Knife view binding for StarFragment: the constructor looks up every view in the
 * fragment's view tree, stores them in the fragment's fields, and gives the clickable ones
 * debounced listeners that call the fragment's handler methods. Each clickable view is also kept
 * in a field here so that unbind can detach its listener later. A binding is used once: it is
 * created with the fragment and its root view, then unbound exactly once, and a second unbind
 * throws.
 */
package cn.dorsalia.yolo.iov.app.homepage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

import com.opensource.svgaplayer.SVGAImageView;

public class StarFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that is how a repeated
   * unbind is detected.
   */
  private StarFragment target;

  /**
   * Each clickable view is held here, whether or not the fragment also has a field for it, so
   * unbind can remove the listener that captures the fragment.
   */
  private View stoneClickView;
  private View carLicenseClickView;
  private View addIconClickView;
  private View reloadClickView;
  private View userInfoClickView;
  private View backClickView;
  private View messageClickView;
  private View hongBaoClickView;
  private View huoDongClickView;
  private View xingShiFuLiClickView;
  private View lingNengLiangClickView;

  public StarFragment_ViewBinding(final StarFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredView throws if the id is not in the tree, and the quoted
    // description names the binding in that error message.
    target.dawu = Utils.findRequiredView(source, R.id.dawu, "field 'dawu'");
    // The AsType variant also checks the view's class and throws on a mismatch, so a layout change
    // of widget type fails here rather than later at a cast.
    target.img_yun1 = Utils.findRequiredViewAsType(source, R.id.img_yun1, "field 'img_yun1'", ImageView.class);
    target.img_yun2 = Utils.findRequiredViewAsType(source, R.id.img_yun2, "field 'img_yun2'", ImageView.class);
    target.img_yun3 = Utils.findRequiredViewAsType(source, R.id.img_yun3, "field 'img_yun3'", ImageView.class);
    target.img_leftdawu = Utils.findRequiredView(source, R.id.img_leftdawu, "field 'img_leftdawu'");
    target.img_rightdawu = Utils.findRequiredView(source, R.id.img_rightdawu, "field 'img_rightdawu'");
    target.mLoadingError = Utils.findRequiredView(source, R.id.loading_error, "field 'mLoadingError'");
    target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoadingLayout = Utils.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
    target.mBarGreen = Utils.findRequiredViewAsType(source, R.id.bar_green, "field 'mBarGreen'", ProgressBar.class);
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
    target.temperature = Utils.findRequiredViewAsType(source, R.id.temperature, "field 'temperature'", TextView.class);
    target.weather = Utils.findRequiredViewAsType(source, R.id.weather, "field 'weather'", TextView.class);
    target.province = Utils.findRequiredViewAsType(source, R.id.province, "field 'province'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.stone, "field 'stone' and method 'stone'");
    // castView performs the same type check as findRequiredViewAsType, but on a view that has
    // already been found.
    target.stone = Utils.castView(view, R.id.stone, "field 'stone'", TextView.class);
    stoneClickView = view;
    // Butter Knife's debouncing listener drops a second click that arrives before the first has
    // been handled on the main thread, so rapid double taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener calls the constructor's final target parameter, not this.target, so it
        // keeps a reference to the fragment until unbind removes the listener.
        target.stone();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_license, "field 'mCarLicense' and method 'car_license'");
    target.mCarLicense = Utils.castView(view, R.id.car_license, "field 'mCarLicense'", TextView.class);
    carLicenseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.car_license();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_icon, "field 'add_icon' and method 'add_icon'");
    // add_icon is stored as a plain View with no cast, so it takes no type check.
    target.add_icon = view;
    addIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add_icon();
      }
    });
    // These views get fields only and no listeners, so unbind clears them but has no listener to
    // remove.
    target.messageDot = Utils.findRequiredView(source, R.id.message_dot, "field 'messageDot'");
    target.tanLuSvga = Utils.findRequiredViewAsType(source, R.id.tan_lu, "field 'tanLuSvga'", SVGAImageView.class);
    target.luLayout = Utils.findRequiredView(source, R.id.lu_layout, "field 'luLayout'");
    target.tanVoice = Utils.findRequiredViewAsType(source, R.id.tan_voice, "field 'tanVoice'", ImageView.class);
    // Click-only bindings from here on: the fragment has no field for these views, so the only
    // reference to each is the ClickView field here.
    view = Utils.findRequiredView(source, R.id.reload, "method 'reload'");
    reloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    // The click target is user_icon_layout, not the user_icon image bound above, so taps anywhere
    // in the layout reach userInfo.
    view = Utils.findRequiredView(source, R.id.user_icon_layout, "method 'userInfo'");
    userInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.message, "method 'message'");
    messageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.message();
      }
    });
    view = Utils.findRequiredView(source, R.id.hong_bao, "method 'hong_bao'");
    hongBaoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hong_bao();
      }
    });
    view = Utils.findRequiredView(source, R.id.huo_dong, "method 'huo_dong'");
    huoDongClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.huo_dong();
      }
    });
    view = Utils.findRequiredView(source, R.id.xing_shi_fu_li, "method 'xing_shi_fu_li'");
    xingShiFuLiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xing_shi_fu_li();
      }
    });
    view = Utils.findRequiredView(source, R.id.ling_neng_liang, "method 'ling_neng_liang'");
    lingNengLiangClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ling_neng_liang();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before any other work, so a second call finds null
    // and throws instead of repeating the teardown.
    StarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the view tree.
    target.dawu = null;
    target.img_yun1 = null;
    target.img_yun2 = null;
    target.img_yun3 = null;
    target.img_leftdawu = null;
    target.img_rightdawu = null;
    target.mLoadingError = null;
    target.mLoading = null;
    target.mLoadingLayout = null;
    target.mBarGreen = null;
    target.mUserIcon = null;
    target.temperature = null;
    target.weather = null;
    target.province = null;
    target.stone = null;
    target.mCarLicense = null;
    target.add_icon = null;
    target.messageDot = null;
    target.tanLuSvga = null;
    target.luLayout = null;
    target.tanVoice = null;

    // Each listener is removed before its view reference is dropped, because the anonymous
    // listeners hold the fragment and would otherwise keep it reachable from the views.
    stoneClickView.setOnClickListener(null);
    stoneClickView = null;
    carLicenseClickView.setOnClickListener(null);
    carLicenseClickView = null;
    addIconClickView.setOnClickListener(null);
    addIconClickView = null;
    reloadClickView.setOnClickListener(null);
    reloadClickView = null;
    userInfoClickView.setOnClickListener(null);
    userInfoClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    messageClickView.setOnClickListener(null);
    messageClickView = null;
    hongBaoClickView.setOnClickListener(null);
    hongBaoClickView = null;
    huoDongClickView.setOnClickListener(null);
    huoDongClickView = null;
    xingShiFuLiClickView.setOnClickListener(null);
    xingShiFuLiClickView = null;
    lingNengLiangClickView.setOnClickListener(null);
    lingNengLiangClickView = null;
  }
}
