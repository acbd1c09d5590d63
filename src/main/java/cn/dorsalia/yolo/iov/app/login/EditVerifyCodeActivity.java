/*
 * The code screen of the code login: asks the backend to send an SMS code to the number it was
 * opened with (again on "resend"), logs in with the code typed and goes home; a refused code or
 * number shows the server's message.
 */
package cn.dorsalia.yolo.iov.app.login;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.ZoomApplication;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.ui.BlockDialog;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.webserver.UserWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.task.AuthCodeTask;
import cn.dorsalia.yolo.iov.app.webserver.task.UserLoginTask;

/**
 * The code login works in two requests to UserWebService. authCode asks for the SMS code, and
 * loginByCode sends the number and the typed code together.
 */
public class EditVerifyCodeActivity extends BaseActivity {

    /**
     * The number from the launching intent, read through IntentExtra.getContent. Both sending the
     * code and logging in use it unchanged.
     */
    private String mPhone;
    private TextView mPhoneTxv;
    private EditText mCodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_verify_code);
        bindHeaderView();
        setHeaderTitle(getString(R.string.login_by_code));
        // The blocking dialog is shown only around login. Sending or resending a code does not
        // block the screen.
        mBlockDialog = new BlockDialog(this, "登录中");
        mPhone = IntentExtra.getContent(getIntent());
        mPhoneTxv = findViewById(R.id.verify_code_phone);
        mCodeEdit = findViewById(R.id.verify_code_edit);
        // Resend calls the same sendCode, so each tap asks the backend for another code.
        findViewById(R.id.verify_code_resend).setOnClickListener(v -> sendCode());
        findViewById(R.id.verify_code_login).setOnClickListener(v -> login());
        // The first code is requested as soon as the screen opens, so the user does not have to
        // tap resend.
        sendCode();
    }

    private void sendCode() {
        UserWebService.getInstance().authCode(false, mPhone, new MyAppServerCallBack<AuthCodeTask.ResJO>() {
            @Override
            public void onSucceed(AuthCodeTask.ResJO resJO) {
                // The label naming the number changes only once the server accepts. A refused
                // number leaves the label as the layout has it.
                mPhoneTxv.setText(getString(R.string.login_code_sent, mPhone));
            }

            @Override
            public void onError(int errorCode, String message) {
                // A refused number shows the server's own message. onFailed has no message, so it
                // shows the generic error.
                ToastUtils.show(mActivity, message);
            }

            @Override
            public void onFailed(Throwable e) {
                ToastUtils.showError(mActivity);
            }
        });
    }

    private void login() {
        mBlockDialog.show();
        // The typed code is trimmed of surrounding spaces. An empty code is still sent, and the
        // server's refusal arrives through onError.
        UserWebService.getInstance().loginByCode(false, mPhone, mCodeEdit.getText().toString().trim(), new MyAppServerCallBack<UserLoginTask.ResJO>() {
            @Override
            public void onSucceed(UserLoginTask.ResJO resJO) {
                // Each of the three outcomes dismisses the dialog, so no result leaves the screen
                // blocked.
                mBlockDialog.dismiss();
                // The flag is set before startHomeActivity, so it already holds true when home is
                // launched.
                ZoomApplication.isLoginByCodeOrPsw = true;
                ActivityNav.home().startHomeActivity(mActivity, true);
            }

            @Override
            public void onError(int errorCode, String message) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, message);
            }

            @Override
            public void onFailed(Throwable e) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }
}
