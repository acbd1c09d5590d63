/*
 * Binds LoginByPasActivity's views and handlers from a source view by resource id. It fills the
 * target's fields and attaches debounced click listeners plus one checked-change listener, each
 * forwarding to a target method. Views with listeners are kept in this binding's fields so unbind
 * can detach them. unbind is allowed once: it clears the target's fields and listeners, and a
 * second call throws IllegalStateException.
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

public class LoginByPasActivity_ViewBinding implements Unbinder {
  private LoginByPasActivity target;

  private View view7f0904a2;

  private View view7f090882;

  private View view7f0900bd;

  private View view7f09033d;

  private View view7f09049e;

  private View view7f090398;

  public LoginByPasActivity_ViewBinding(LoginByPasActivity target) {
    // The decor view is the lookup root, so the layout must be set before binding or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public LoginByPasActivity_ViewBinding(final LoginByPasActivity target, View source) {
    this.target = target;

    View view;
    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.login_account_edit, "field 'mAccountEdit'", EditText.class);
    target.mPswEdit = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mPswEdit'", EditText.class);
    // login_enter_btn is both the mEnterBtn field and a click target, so it is found once, cast to
    // Button, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.login_enter_btn, "field 'mEnterBtn' and method 'login'");
    target.mEnterBtn = Utils.castView(view, R.id.login_enter_btn, "field 'mEnterBtn'", Button.class);
    view7f0904a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the public no-argument login(), which runs the local checks before any request.
        target.login();
      }
    });
    target.mErrorTip = Utils.findRequiredViewAsType(source, R.id.error_tip, "field 'mErrorTip'", TextView.class);
    target.mServiceArgument = Utils.findRequiredViewAsType(source, R.id.service_argument, "field 'mServiceArgument'", TextView.class);
    // agree gets only a field and no listener; its checked state is read when the login button is
    // tapped.
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
    // update_password_confirm_visible has only a method binding, no field. It is kept in
    // view7f090882 so unbind can remove its checked listener.
    view = Utils.findRequiredView(source, R.id.update_password_confirm_visible, "method 'confirmVisibleClick'");
    view7f090882 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.confirmVisibleClick(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view7f0900bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_psw, "method 'forgetPsw'");
    view7f09033d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPsw();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_by_code_btn, "method 'loginByCode'");
    view7f09049e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByCode();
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
    LoginByPasActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountEdit = null;
    target.mPswEdit = null;
    target.mEnterBtn = null;
    target.mErrorTip = null;
    target.mServiceArgument = null;
    target.agree = null;

    // Detaching each listener drops the anonymous listener that captured the target, then the view
    // reference is released.
    view7f0904a2.setOnClickListener(null);
    view7f0904a2 = null;
    ((CompoundButton) view7f090882).setOnCheckedChangeListener(null);
    view7f090882 = null;
    view7f0900bd.setOnClickListener(null);
    view7f0900bd = null;
    view7f09033d.setOnClickListener(null);
    view7f09033d = null;
    view7f09049e.setOnClickListener(null);
    view7f09049e = null;
    view7f090398.setOnClickListener(null);
    view7f090398 = null;
  }
}
