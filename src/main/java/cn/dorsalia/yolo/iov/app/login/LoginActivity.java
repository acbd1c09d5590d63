/*
 * Phone-number login screen that gates input behind the service agreement checkbox. Until the box
 * is checked, an overlay covers the number field, and both the field and the code button stay
 * disabled; tapping the overlay shakes the agreement text. Once input is enabled, typing an
 * 11-character number or pressing the code button opens the verify-code screen with that number.
 * Other buttons open password login, environment settings or help.
 */
package cn.dorsalia.yolo.iov.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNavUser;
import cn.dorsalia.yolo.iov.app.ui.BlockDialog;
import cn.dorsalia.yolo.iov.app.util.MyRegExUtils;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.SharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;

public class LoginActivity extends BaseActivity {

    //手机号
    @BindView(R.id.login_account_edit)
    EditText mAccountEdit;
    /**
     * Overlay shown over the number field while the agreement is unchecked; its click handler is
     * login_account_edit_v().
     */
    @BindView(R.id.login_account_edit_v) View login_account_edit_v;
    //选中服务协议
    @BindView(R.id.agree)
    CheckBox agree;
    //服务协议
    @BindView(R.id.service_argument)
    TextView mServiceArgument;
    //获取验证码
    @BindView(R.id.get_verify_code_btn)
    Button mGetVerifyCodeBtn;

    @BindView(R.id.change_env) TextView envTxv;
    @BindView(R.id.phone_start) TextView phoneStart;
    @BindView(R.id.login_code) EditText mCodeEdit;

    private Animation shakeAnimation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Assigns the inherited mBlockDialog, labelled with a logging-in message.
        mBlockDialog = new BlockDialog(this, "登录中");
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_animation);

        argument(mServiceArgument);

        mAccountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, so the screen opens whenever the trimmed text reaches
                // exactly 11 characters, for example when the 11th digit is typed. A 12th
                // character doesn't open it, but deleting back to 11 opens it again.
                if(s.toString().trim().length() == 11){
                    setGetVerifyCodeBtn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Puts the screen into the unchecked state at start, whatever the checkbox shows: overlay
        // visible, field and button disabled.
        agree(agree, false);
    }

    @OnCheckedChanged(R.id.agree)
    void agree(CompoundButton buttonView, boolean isChecked){
        if(isChecked){
            ViewUtils.gone(login_account_edit_v);
        }else{
            ViewUtils.visible(login_account_edit_v);
        }
        // A disabled field also blocks typing, so the 11-character auto-open can only happen while
        // the agreement is checked.
        mAccountEdit.setEnabled(isChecked);
        if(isChecked){
            // The code button is enabled only when the trimmed number is non-empty and passes
            // MyRegExUtils.checkMobile. This check runs only when the box changes, not as the user
            // types.
            if(MyTextUtils.isNotEmpty(mAccountEdit.getText().toString().trim()) &&
                    MyRegExUtils.checkMobile(mAccountEdit.getText().toString().trim()) &&
                    agree.isChecked()
                    ){
                mGetVerifyCodeBtn.setEnabled(true);
            }else{
                mGetVerifyCodeBtn.setEnabled(false);
            }
        }else{
            mGetVerifyCodeBtn.setEnabled(false);
        }
    }
    @OnClick(R.id.login_account_edit_v)
    void login_account_edit_v(){
        // Shakes the agreement text only when the field is locked and the box is unchecked, which
        // points the user at the step still needed.
        if(!mAccountEdit.isEnabled() && !agree.isChecked()){
            mServiceArgument.startAnimation(shakeAnimation);
        }
    }

    private boolean isCheckPermission(){
        return SharedPreferencesUtils.isCheckPermission(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.change_env)
    public void changeEnvClick(){
        ActivityNav.user().startEnvConfig(mActivity, null);
    }

    @OnClick(R.id.get_verify_code_btn)
    public void setGetVerifyCodeBtn(){
        // Passes the trimmed number as typed; 1 and 2201 are forwarded unchanged.
        ActivityNav.home().startEditVerifyCodeActivity(mActivity, mAccountEdit.getText().toString().trim(), 1, 2201);
    }

    @OnClick(R.id.back)
    void back(){
        onBackBtnClick();
    }

    @OnClick(R.id.login)
    public void setRegBtn(){
        // Opens password login with the trimmed number plus getPageInfo(); the number isn't
        // checked here and may be empty.
        ActivityNavUser.getInstance().startLoginByPass(mActivity, mAccountEdit.getText().toString().trim(), getPageInfo());
    }

    @OnClick(R.id.has_question)
    void hasQuestion(){
        ActivityNav.home().startHasQuestionActivity(mActivity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
