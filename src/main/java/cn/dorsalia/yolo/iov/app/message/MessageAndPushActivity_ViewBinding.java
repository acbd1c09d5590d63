/*
 * Connects a MessageAndPushActivity to its layout. Each of the five checkboxes is looked up once,
 * stored in the activity's field and given a click listener that calls the activity method of the
 * same name. The car_message_manager_layout view gets a click listener only. Every view with a
 * listener is also kept in its own field here, so unbind can detach it. unbind may run only once,
 * and afterwards the activity's checkbox fields are null.
 */
package cn.dorsalia.yolo.iov.app.message;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

public class MessageAndPushActivity_ViewBinding implements Unbinder {
  private MessageAndPushActivity target;

  private View view2131297600;

  private View view2131298574;

  private View view2131297671;

  private View view2131296352;

  private View view2131297515;

  private View view2131296643;

  public MessageAndPushActivity_ViewBinding(MessageAndPushActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run first; a
    // missing id makes the lookup fail.
    this(target, target.getWindow().getDecorView());
  }

  public MessageAndPushActivity_ViewBinding(final MessageAndPushActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.new_message, "field 'new_message' and method 'new_message'");
    // The same view is both cast into the field and given the listener, so the field and the click
    // target are always one object. castView fails if the view is not a CheckBox.
    target.new_message = Utils.castView(view, R.id.new_message, "field 'new_message'", CheckBox.class);
    view2131297600 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run a queued
    // re-enable step, so a burst of taps reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.new_message();
      }
    });
    view = Utils.findRequiredView(source, R.id.wu_rao, "field 'wu_rao' and method 'wu_rao'");
    target.wu_rao = Utils.castView(view, R.id.wu_rao, "field 'wu_rao'", CheckBox.class);
    view2131298574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wu_rao();
      }
    });
    view = Utils.findRequiredView(source, R.id.order, "field 'order' and method 'order'");
    target.order = Utils.castView(view, R.id.order, "field 'order'", CheckBox.class);
    view2131297671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.order();
      }
    });
    view = Utils.findRequiredView(source, R.id.account, "field 'account' and method 'account'");
    target.account = Utils.castView(view, R.id.account, "field 'account'", CheckBox.class);
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.account();
      }
    });
    view = Utils.findRequiredView(source, R.id.mi_shu, "field 'mi_shu' and method 'mi_shu'");
    target.mi_shu = Utils.castView(view, R.id.mi_shu, "field 'mi_shu'", CheckBox.class);
    view2131297515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mi_shu();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_message_manager_layout, "method 'carMessageSetting'");
    view2131296643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.carMessageSetting();
      }
    });
  }

  @Override
  public void unbind() {
    MessageAndPushActivity target = this.target;
    // Nulling target before clearing the fields means a second unbind throws rather than touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.new_message = null;
    target.wu_rao = null;
    target.order = null;
    target.account = null;
    target.mi_shu = null;

    // Removing each listener drops the reference that the anonymous listener holds to the
    // activity.
    view2131297600.setOnClickListener(null);
    view2131297600 = null;
    view2131298574.setOnClickListener(null);
    view2131298574 = null;
    view2131297671.setOnClickListener(null);
    view2131297671 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
    view2131297515.setOnClickListener(null);
    view2131297515 = null;
    view2131296643.setOnClickListener(null);
    view2131296643 = null;
  }
}
