/*
 * Connects YinSiActivity to its layout. The two checkboxes are assigned to fields of the activity.
 * The four clickable rows are found only so a listener can be attached, and each one calls its own
 * handler method. Those row views are kept in this binder's own fields instead of the activity's,
 * and unbind uses them to detach the listeners after nulling the checkbox fields. The one-argument
 * constructor searches from the window's decor view, so the content view must already be set when
 * it runs.
 */
package cn.dorsalia.yolo.iov.app.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

public class YinSiActivity_ViewBinding implements Unbinder {
  private YinSiActivity target;

  private View viewQuanXian;

  private View viewYinSiSimple;

  private View viewAuthExplain;

  private View viewThirdList;

  public YinSiActivity_ViewBinding(YinSiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YinSiActivity_ViewBinding(final YinSiActivity target, View source) {
    this.target = target;

    View view;
    // Both checkboxes are required; a missing id or a view that is not a CheckBox makes the lookup
    // fail with the quoted field name.
    target.mGeXing = Utils.findRequiredViewAsType(source, R.id.ge_xing, "field 'mGeXing'", CheckBox.class);
    target.mYanZheng = Utils.findRequiredViewAsType(source, R.id.yan_zheng, "field 'mYanZheng'", CheckBox.class);
    // The row is not stored on the activity, so the description names only the method it serves;
    // that text appears in the error if the id is absent.
    view = Utils.findRequiredView(source, R.id.quan_xian, "method 'quan_xian'");
    viewQuanXian = view;
    // The debouncing listener ignores clicks that arrive right after one has been handled, so a
    // fast double tap opens the next screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.quan_xian();
      }
    });
    view = Utils.findRequiredView(source, R.id.yin_si_simple, "method 'yinsiSimple'");
    viewYinSiSimple = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yinsiSimple();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_explain, "method 'auth_explain'");
    viewAuthExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.auth_explain();
      }
    });
    view = Utils.findRequiredView(source, R.id.third_list, "method 'third_list'");
    viewThirdList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.third_list();
      }
    });
  }

  @Override
  public void unbind() {
    YinSiActivity target = this.target;
    // Calling unbind twice throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGeXing = null;
    target.mYanZheng = null;

    // Each row loses its listener so that a tap after unbinding cannot reach the activity.
    viewQuanXian.setOnClickListener(null);
    viewQuanXian = null;
    viewYinSiSimple.setOnClickListener(null);
    viewYinSiSimple = null;
    viewAuthExplain.setOnClickListener(null);
    viewAuthExplain = null;
    viewThirdList.setOnClickListener(null);
    viewThirdList = null;
  }
}
