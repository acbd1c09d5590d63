/*
 * Entry login screen that spins two wheel images and offers one-tap login through AuthHelper or a
 * switch to password login. startLoginActivity configures the AuthHelper login UI and opens it. On
 * success the returned token goes to authLogin, which checks the network and SIM operator, chooses
 * the key, and posts token, key and operator to UserWebService. Any failure on that path shows a
 * one-button dialog over the AuthHelper screen, while an AuthHelper exception closes that screen
 * and falls back to phone login.
 */
package cn.dorsalia.yolo.iov.app.login;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.ZoomApplication;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.DialogUtils;
import cn.dorsalia.yolo.iov.app.util.SharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.webserver.UserWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.task.UserLoginTask;

import com.xuanwu.jiyansdk.AuthHelper;
import com.xuanwu.jiyansdk.GlobalAuthInfo;
import com.xuanwu.jiyansdk.ui.LoginActivityCallback;
import com.xuanwu.jiyansdk.utils.ActiveNetworkType;
import com.xuanwu.jiyansdk.utils.JiYanException;
import com.xuanwu.jiyansdk.utils.NetworkInfo;
import com.xuanwu.jiyansdk.utils.OperatorType;

public class MainLoginActivity extends BaseActivity {
	@BindView(R.id.img_houlun)
	ImageView img_houlun;
	@BindView(R.id.img_qianlun)
	ImageView img_qianlun;
	private ObjectAnimator mAnimatorQianlun;
	private ObjectAnimator mAnimatorHoulun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_login);
		ButterKnife.bind(this);
		setStatusColor(mActivity, true, true, R.color.white);
		anim();
	}


	private void anim() {
		// Both images turn from 0 to -360 degrees every 2000 ms. The linear interpolator and
		// infinite repeat keep the speed even across each loop.
		mAnimatorQianlun = ObjectAnimator.ofFloat(img_qianlun, "rotation", 0f, -360f);
		mAnimatorHoulun = ObjectAnimator.ofFloat(img_houlun, "rotation", 0f, -360f);
		mAnimatorQianlun.setDuration(2000);
		mAnimatorQianlun.setRepeatCount(ObjectAnimator.INFINITE);
		mAnimatorQianlun.setInterpolator(new LinearInterpolator());//线性动画
		mAnimatorQianlun.start();//播放动画

		mAnimatorHoulun.setDuration(2000);
		mAnimatorHoulun.setRepeatCount(ObjectAnimator.INFINITE);
		mAnimatorHoulun.setInterpolator(new LinearInterpolator());//线性动画
		mAnimatorHoulun.start();//播放动画
	}

	@Override
	protected void onDestroy() {
		mAnimatorQianlun.cancel();
		mAnimatorHoulun.cancel();
		super.onDestroy();
	}

	@OnClick(R.id.login)
	void login() {
		startLoginActivity();
	}

	void startLoginActivity() {
		//初始化自定义UI样式
		ConfigUI.configPortraitFullscreen(mActivity);

		// The UI style configured just above must be in place before AuthHelper opens its login
		// screen.
		AuthHelper.startLoginActivity(this, null, new LoginActivityCallback() {
					@Override
					public void aExceptionOccurred(JiYanException exception) {
						// Closes the AuthHelper screen, logs the exception detail, then opens
						// phone login with a null argument.
						AuthHelper.closeLoginActivity();
						Log.e("Demo", exception.getDetail());
						ActivityNav.user().startLoginPhone(mActivity, null);
					}

					@Override
					public void oneClickLoginCompletion(String token) {//一键登录成功
						authLogin(token);
					}

					// Close and switch-account taps are ignored here, so no navigation follows
					// them.
					@Override
					public void clickedCloseButton() {

					}

					@Override
					public void clickedSwitchAccountButton() {

					}
				}
		);

	}

	private void loginError() {
		// The dialog is attached to AuthHelper's login activity, so it appears over that screen,
		// which is still open.
		DialogUtils.showOneBtn(AuthHelper.getLoginActivity(), "温馨提示", "使用本就号码登录时发生错误，请稍后再试或使用其它号码登录！", "确定", false, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

	}

	private boolean authLogin(String token) {
		// An empty or null token stops here and no request is sent.
		if (TextUtils.isEmpty(token)) {
			loginError();
			return false;
		}
		ActiveNetworkType activeType = NetworkInfo.getActiveNetworkType();
		// An unknown active network type is rejected before the operator is read.
		if (activeType == ActiveNetworkType.UNKNOW) {
			loginError();
			return false;
		}
		OperatorType operatorType = NetworkInfo.getOperatorType();
		// key stays "" for every operator except CTCC, which uses GlobalAuthInfo's auth code.
		String key = "";
		String operator = "";
		// UNKNOW and NOSIM operators are rejected. Every other operator's name is sent as
		// operator.
		if (operatorType != OperatorType.UNKNOW && operatorType != OperatorType.NOSIM) {
			//校验通过后向自己的服务器发送token及其他信息
			//key需根据运营商获取不同的值
			if (operatorType == OperatorType.CTCC) { //电信
				key = GlobalAuthInfo.getAuthCode();
			}

			operator = OperatorType.getString(operatorType);
		} else {
			//未知类型、未插卡
			loginError();
			return false;
		}


		UserWebService.getInstance().loginByOneKey(true, key, operator, token, new MyAppServerCallBack<UserLoginTask.ResJO>() {
			@Override
			public void onSucceed(UserLoginTask.ResJO resJO) {
				// The AuthHelper screen closes only on success; on error or failure it stays open
				// under the error dialog.
				AuthHelper.closeLoginActivity();
				loginSuccess(resJO);
			}

			@Override
			public void onError(int errorCode, String message) {
				loginError();
			}

			@Override
			public void onFailed(Throwable e) {
				loginError();
			}
		});


		// true means only that the request was sent, not that login succeeded.
		return true;
	}

	private void loginSuccess(UserLoginTask.ResJO resJO) {
		// A null resJO does nothing, so the user stays on the current screen.
		if (resJO != null) {
			SharedPreferencesUtils.setPsw(mActivity, getLoginUserId());
			ZoomApplication.isLoginByCodeOrPsw = true;
			ActivityNav.home().startHomeActivity(mActivity, true);

		}
	}


	@OnClick(R.id.login_psw)
	void login_psw() {
		// Opens password login with an empty string and null as its arguments.
		ActivityNav.user().startLoginByPass(mActivity, "", null);

	}
}
