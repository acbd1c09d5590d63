/*
 * Connects MessageControlActivity's checkbox fields to the views under a given root and routes
 * each view's clicks to the activity method of the same name. The constructor looks up each
 * required view, casts it to CheckBox, stores it on the activity and keeps its own reference so
 * the listener can be removed later. unbind reverses this once: it clears the activity fields,
 * detaches every listener and drops the view references.
 */
package cn.dorsalia.yolo.iov.app.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

public class MessageControlActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as cleared.
   */
  private MessageControlActivity target;

  /**
   * These view fields hold the same views as the activity's checkboxes, kept so unbind can detach
   * listeners even after the activity fields are nulled.
   */
  private View view2131298272;

  private View view2131298275;

  private View view2131296851;

  private View view2131298277;

  private View view2131296970;

  private View view2131297525;

  private View view2131297136;

  private View view2131298308;

  private View view2131297053;

  public MessageControlActivity_ViewBinding(MessageControlActivity target) {
    // With no explicit root, views are searched from the window's decor view, which holds the
    // activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public MessageControlActivity_ViewBinding(final MessageControlActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.wu_rao, "field 'wu_rao' and method 'wu_rao'");
    target.wu_rao = Utils.castView(view, R.id.wu_rao, "field 'wu_rao'", CheckBox.class);
    view2131298272 = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one, and that flag is shared by all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wu_rao();
      }
    });
    view = Utils.findRequiredView(source, R.id.xi_tong, "field 'xi_tong' and method 'xi_tong'");
    target.xi_tong = Utils.castView(view, R.id.xi_tong, "field 'xi_tong'", CheckBox.class);
    view2131298275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xi_tong();
      }
    });
    view = Utils.findRequiredView(source, R.id.dian_huo, "field 'dian_huo' and method 'dian_huo'");
    target.dian_huo = Utils.castView(view, R.id.dian_huo, "field 'dian_huo'", CheckBox.class);
    view2131296851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dian_huo();
      }
    });
    view = Utils.findRequiredView(source, R.id.xing_chen, "field 'xing_chen' and method 'xing_chen'");
    target.xing_chen = Utils.castView(view, R.id.xing_chen, "field 'xing_chen'", CheckBox.class);
    view2131298277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xing_chen();
      }
    });
    view = Utils.findRequiredView(source, R.id.everday_xing_chen, "field 'everday_xing_chen' and method 'everday_xing_chen'");
    target.everday_xing_chen = Utils.castView(view, R.id.everday_xing_chen, "field 'everday_xing_chen'", CheckBox.class);
    view2131296970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.everday_xing_chen();
      }
    });
    view = Utils.findRequiredView(source, R.id.peng_zhuang, "field 'peng_zhuang' and method 'peng_zhuang'");
    target.peng_zhuang = Utils.castView(view, R.id.peng_zhuang, "field 'peng_zhuang'", CheckBox.class);
    view2131297525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.peng_zhuang();
      }
    });
    view = Utils.findRequiredView(source, R.id.huo_dong, "field 'huo_dong' and method 'huo_dong'");
    target.huo_dong = Utils.castView(view, R.id.huo_dong, "field 'huo_dong'", CheckBox.class);
    view2131297136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.huo_dong();
      }
    });
    view = Utils.findRequiredView(source, R.id.yun_wei, "field 'yun_wei' and method 'yun_wei'");
    target.yun_wei = Utils.castView(view, R.id.yun_wei, "field 'yun_wei'", CheckBox.class);
    view2131298308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yun_wei();
      }
    });
    view = Utils.findRequiredView(source, R.id.gao_jing, "field 'gao_jing' and method 'gao_jing'");
    target.gao_jing = Utils.castView(view, R.id.gao_jing, "field 'gao_jing'", CheckBox.class);
    view2131297053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gao_jing();
      }
    });
  }

  @Override
  public void unbind() {
    MessageControlActivity target = this.target;
    // A second unbind throws here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in MessageControlActivity, such as a late network
    // callback calling setChecked, would throw a NullPointerException.
    target.wu_rao = null;
    target.xi_tong = null;
    target.dian_huo = null;
    target.xing_chen = null;
    target.everday_xing_chen = null;
    target.peng_zhuang = null;
    target.huo_dong = null;
    target.yun_wei = null;
    target.gao_jing = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, each of which
    // captures target.
    view2131298272.setOnClickListener(null);
    view2131298272 = null;
    view2131298275.setOnClickListener(null);
    view2131298275 = null;
    view2131296851.setOnClickListener(null);
    view2131296851 = null;
    view2131298277.setOnClickListener(null);
    view2131298277 = null;
    view2131296970.setOnClickListener(null);
    view2131296970 = null;
    view2131297525.setOnClickListener(null);
    view2131297525 = null;
    view2131297136.setOnClickListener(null);
    view2131297136 = null;
    view2131298308.setOnClickListener(null);
    view2131298308 = null;
    view2131297053.setOnClickListener(null);
    view2131297053 = null;
  }
}
