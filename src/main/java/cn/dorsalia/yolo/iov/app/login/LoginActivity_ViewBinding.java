/*
 * Binds LoginActivity's views and event handlers from a source view. The constructor looks up each
 * required view by resource id and assigns the typed fields on the target. It then attaches
 * debounced click listeners, or a checked-change listener, that forward to the target's methods.
 * Every view that gets a listener is also kept in a field here, so unbind can later detach that
 * listener. unbind may run only once after construction: it nulls the target's fields and the kept
 * views, and a second call throws IllegalStateException.
 */
package cn.dorsalia.yolo.iov.app.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorsalia.yolo.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f0901d0;

  private View view7f09049c;

  private View view7f090370;

  private View view7f09009f;

  private View view7f0900bd;

  private View view7f09049f;

  private View view7f090398;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set; otherwise the required lookups fail.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mServiceArgument = Utils.findRequiredViewAsType(source, R.id.service_argument, "field 'mServiceArgument'", TextView.class);
    // change_env is both the envTxv field and a click target. It is looked up once as a plain
    // View, cast to TextView for the field, and kept in view7f0901d0 for unbinding.
    view = Utils.findRequiredView(source, R.id.change_env, "field 'envTxv' and method 'changeEnvClick'");
    target.envTxv = Utils.castView(view, R.id.change_env, "field 'envTxv'", TextView.class);
    view7f0901d0 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks until the main thread re-enables
    // it, so a quick double tap calls changeEnvClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEnvClick();
      }
    });
    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.login_account_edit, "field 'mAccountEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_account_edit_v, "field 'login_account_edit_v' and method 'login_account_edit_v'");
    // login_account_edit_v is stored without a cast because the target field is a plain View.
    target.login_account_edit_v = view;
    view7f09049c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login_account_edit_v();
      }
    });
    target.mCodeEdit = Utils.findRequiredViewAsType(source, R.id.login_code, "field 'mCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_verify_code_btn, "field 'mGetVerifyCodeBtn' and method 'setGetVerifyCodeBtn'");
    target.mGetVerifyCodeBtn = Utils.castView(view, R.id.get_verify_code_btn, "field 'mGetVerifyCodeBtn'", Button.class);
    view7f090370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setGetVerifyCodeBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.agree, "field 'agree' and method 'agree'");
    target.agree = Utils.castView(view, R.id.agree, "field 'agree'", CheckBox.class);
    view7f09009f = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.agree(p0, p1);
      }
    });
    target.phoneStart = Utils.findRequiredViewAsType(source, R.id.phone_start, "field 'phoneStart'", TextView.class);
    // back, login_by_pas_btn and has_question get only handlers and no target field, so this
    // binding holds the only references needed to unbind them.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view7f0900bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_by_pas_btn, "method 'setRegBtn'");
    view7f09049f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRegBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.has_question, "method 'hasQuestion'");
    view7f090398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hasQuestion();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Reading target into a local and nulling it first makes a repeated unbind fail fast instead
    // of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mServiceArgument = null;
    target.envTxv = null;
    target.mAccountEdit = null;
    target.login_account_edit_v = null;
    target.mCodeEdit = null;
    target.mGetVerifyCodeBtn = null;
    target.agree = null;
    target.phoneStart = null;

    // Removing each listener releases the anonymous listener, which captures the final target,
    // before the view reference is dropped.
    view7f0901d0.setOnClickListener(null);
    view7f0901d0 = null;
    view7f09049c.setOnClickListener(null);
    view7f09049c = null;
    view7f090370.setOnClickListener(null);
    view7f090370 = null;
    ((CompoundButton) view7f09009f).setOnCheckedChangeListener(null);
    view7f09009f = null;
    view7f0900bd.setOnClickListener(null);
    view7f0900bd = null;
    view7f09049f.setOnClickListener(null);
    view7f09049f = null;
    view7f090398.setOnClickListener(null);
    view7f090398 = null;
  }
}
