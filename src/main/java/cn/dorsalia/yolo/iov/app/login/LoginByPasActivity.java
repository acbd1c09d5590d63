/*
 * Password login screen. onCreate binds the views, prefills the account field from the launching
 * intent, and installs watchers that hide the error tip and restyle each field as text is typed.
 * The login button runs local checks in a fixed order: an 11-character account, a non-empty
 * password, then the agreement box. It shakes the first offending view, and only when all checks
 * pass does it send the credentials through UserWebService while a BlockDialog blocks input. On
 * success the username is stored and the home screen opens; a server error is shown in the error
 * tip.
 */
package cn.dorsalia.yolo.iov.app.login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.ZoomApplication;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.ui.BlockDialog;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.SharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.UserWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.task.UserLoginTask;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;

public class LoginByPasActivity extends BaseActivity {
	@BindView(R.id.login_account_edit)
	EditText mAccountEdit;
	@BindView(R.id.login_password)
	EditText mPswEdit;
	@BindView(R.id.login_enter_btn)
	Button mEnterBtn;
	@BindView(R.id.error_tip)
	TextView mErrorTip;

	@BindView(R.id.service_argument)
	TextView mServiceArgument;
	@BindView(R.id.agree)
	CheckBox agree;
	private Animation shakeAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_by_pass);
		ButterKnife.bind(this);
		// mBlockDialog is set here and must exist before login runs, since every network path
		// shows or dismisses it.
		mBlockDialog = new BlockDialog(this, "登录中");
		argument(mServiceArgument);
		/* 创建动画对象,初始化该对象,动画文件和组件的关联不再这里进行 */
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
		mAccountEdit.setText(IntentExtra.getContent(getIntent()));
		// Puts the cursor after the prefilled account text.
		mAccountEdit.setSelection(mAccountEdit.length());

		mAccountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The text is trimmed, so whitespace-only counts as empty. For example, "  " gives
				// 15dp normal text, while "1" gives 18dp bold text and hides the error tip.
				if (MyTextUtils.isNotEmpty(s.toString().trim())) {
					ViewUtils.gone(mErrorTip);
					mAccountEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
					mAccountEdit.setTypeface(Typeface.DEFAULT_BOLD);

				} else {
					mAccountEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					mAccountEdit.setTypeface(Typeface.DEFAULT);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mPswEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same rule as the account field: any non-blank password hides the error tip and
				// enlarges the field to 18dp bold.
				if (MyTextUtils.isNotEmpty(s.toString().trim())) {
					ViewUtils.gone(mErrorTip);
					mPswEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
					mPswEdit.setTypeface(Typeface.DEFAULT_BOLD);
				} else {

					mPswEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					mPswEdit.setTypeface(Typeface.DEFAULT);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@OnClick(R.id.back)
	void back() {
		onBackBtnClick();
	}

	@OnClick(R.id.forget_psw)
	void forgetPsw() {
		ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.FORGET_PSW, null);
	}

	@OnCheckedChanged(R.id.update_password_confirm_visible)
	void confirmVisibleClick(CompoundButton view, boolean isChecked) {
		// The checkbox state drives password visibility directly: checked shows plain text,
		// unchecked masks it.
		changeEditTextPasswordVisible(mPswEdit, isChecked);
	}

	private void changeEditTextPasswordVisible(EditText editText, boolean visible) {
		if (null == editText) {
			return;
		}

		if (visible) { //显示为文本
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else { //显示为密文
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		//光标移到末尾
		Editable text = editText.getText();
		// Selection.setSelection needs a Spannable, so the cursor move is skipped for any other
		// Editable.
		if (text instanceof Spannable) {
			Selection.setSelection(text, text.length());
		}
	}

	@OnClick(R.id.login_enter_btn)
	public void login() {
		// The keyboard is hidden before validation, so it closes even when a check then fails.
		ViewUtils.hideSoftInput(mActivity);
		String account = mAccountEdit.getText().toString();
		// Only the length is checked. For example, "1380013800" (10 chars) shakes the field, while
		// any 11 characters pass, digits or not.
		if (account.length() != 11) {
			mAccountEdit.startAnimation(shakeAnimation);
			return;
		}
		String psw = mPswEdit.getText().toString();
		// The password is not trimmed, so a password made only of spaces passes this check.
		if (TextUtils.isEmpty(psw)) {
			mPswEdit.startAnimation(shakeAnimation);
			return;
		}
		if (!agree.isChecked()) {
			mServiceArgument.startAnimation(shakeAnimation);
			return;
		}

		// Reached only after all three checks pass in order, so at most one view shakes per tap.
		login(account, psw);
	}

	private void login(final String username, final String password) {
		// Every callback below dismisses this dialog, so it never stays up after the request ends.
		mBlockDialog.show();

		UserWebService.getInstance().loginByPassword(true, username, password, new MyAppServerCallBack<UserLoginTask.ResJO>() {
			@Override
			public void onSucceed(UserLoginTask.ResJO resJO) {
				mBlockDialog.dismiss();
				loginSuccess(resJO, username);
			}

			@Override
			public void onError(int errorCode, String message) {
				mBlockDialog.dismiss();
				mErrorTip.setText(message);
				ViewUtils.visible(mErrorTip);
				// For errorCode 631 the password is also cleared and focused. The clearing fires
				// the password watcher, which resets the field to 15dp normal.
				if (errorCode == 631) {
					mPswEdit.setText("");
					mPswEdit.requestFocus();
				}
			}

			@Override
			public void onFailed(Throwable e) {
				mBlockDialog.dismiss();
				// A transport failure shows a generic toast, not the error tip.
				ToastUtils.showError(mActivity);
			}
		});
	}

	private void loginSuccess(UserLoginTask.ResJO resJO, String telPhoneNumber) {
		// With a null resJO nothing is stored, but the flag is still set and the home screen still
		// opens.
		if (resJO != null) {
			SharedPreferencesUtils.setLastLoginUsername(mActivity, telPhoneNumber);
			SharedPreferencesUtils.setPsw(mActivity, getLoginUserId());
		}
		// The static flag is set before navigation so the home screen can read it.
		ZoomApplication.isLoginByCodeOrPsw = true;
		ActivityNav.home().startHomeActivity(mActivity, true);
	}

	@OnClick(R.id.login_by_code_btn)
	void loginByCode() {
		// Switching to code login is the same as pressing back: this screen closes.
		onBackBtnClick();
	}

	@OnClick(R.id.has_question)
	void hasQuestion() {
		ActivityNav.home().startHasQuestionActivity(mActivity);
	}
}
