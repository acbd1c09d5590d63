/*
 * Connects a MessageCenterActivity to its layout. Six display views (two dots, two text views and
 * two CountIcon counters) are looked up into the activity's fields. Seven clickable views get
 * listeners that call setting, order, account, ping_lun, zan, car_message and mi_shu. The
 * clickable views are not stored in the activity, so this class keeps each one for unbind to
 * remove its listener. unbind clears the activity fields and listeners and may run only once.
 */
package cn.dorsalia.yolo.iov.app.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.ui.CountIcon;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  private View view2131297188;

  private View view2131297671;

  private View view2131296352;

  private View view2131297747;

  private View view2131298638;

  private View view2131296642;

  private View view2131297515;

  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    // Searches the whole window from its decor view, so the header icon and the content views are
    // found in one pass; the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
    this.target = target;

    View view;
    // The dots use an untyped lookup because their fields are plain View. The typed lookups below
    // also check the view's class and fail on a mismatch.
    target.orderDot = Utils.findRequiredView(source, R.id.order_dot, "field 'orderDot'");
    target.accountDot = Utils.findRequiredView(source, R.id.account_dot, "field 'accountDot'");
    target.content1 = Utils.findRequiredViewAsType(source, R.id.content_1, "field 'content1'", TextView.class);
    target.content2 = Utils.findRequiredViewAsType(source, R.id.content_2, "field 'content2'", TextView.class);
    target.plCount = Utils.findRequiredViewAsType(source, R.id.pl_count, "field 'plCount'", CountIcon.class);
    target.zanCount = Utils.findRequiredViewAsType(source, R.id.zan_count, "field 'zanCount'", CountIcon.class);
    // For click-only views, each found view is held in its own field here rather than in the
    // activity, because unbind needs it to remove the listener.
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'setting'");
    view2131297188 = view;
    // Each listener captures target, which is declared final for that reason, so it keeps the
    // activity reachable until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.order, "method 'order'");
    view2131297671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.order();
      }
    });
    view = Utils.findRequiredView(source, R.id.account, "method 'account'");
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.account();
      }
    });
    view = Utils.findRequiredView(source, R.id.ping_lun, "method 'ping_lun'");
    view2131297747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ping_lun();
      }
    });
    view = Utils.findRequiredView(source, R.id.zan, "method 'zan'");
    view2131298638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zan();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_message, "method 'car_message'");
    view2131296642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.car_message();
      }
    });
    view = Utils.findRequiredView(source, R.id.mi_shu, "method 'mi_shu'");
    view2131297515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mi_shu();
      }
    });
  }

  @Override
  public void unbind() {
    MessageCenterActivity target = this.target;
    // A second unbind finds target already null and throws, so the clearing below runs only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderDot = null;
    target.accountDot = null;
    target.content1 = null;
    target.content2 = null;
    target.plCount = null;
    target.zanCount = null;

    view2131297188.setOnClickListener(null);
    view2131297188 = null;
    view2131297671.setOnClickListener(null);
    view2131297671 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
    view2131297747.setOnClickListener(null);
    view2131297747 = null;
    view2131298638.setOnClickListener(null);
    view2131298638 = null;
    view2131296642.setOnClickListener(null);
    view2131296642 = null;
    view2131297515.setOnClickListener(null);
    view2131297515 = null;
  }
}
