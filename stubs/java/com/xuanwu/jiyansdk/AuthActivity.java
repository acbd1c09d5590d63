/*
 * Stand-in for the JiYan one-click login SDK: the one-click authorization page, built in code and
 * styled from CustomUIConfig. It shows the masked SIM number, the slogan, the login button, the
 * switch-account text, the app's custom widget and the clause line with its links and check box.
 * Login with the clause accepted shows the progress view, issues the token and hands it to
 * LoginActivityCallback.oneClickLoginCompletion; the page stays open until the app closes it.
 * (isPopupStyle is not drawn: the page is always full screen.)
 */
package com.xuanwu.jiyansdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xuanwu.jiyansdk.ui.CustomUIConfig;
import com.xuanwu.jiyansdk.ui.LoginActivityCallback;
import com.xuanwu.jiyansdk.utils.JiYanException;

import java.util.Iterator;
import java.util.Map;

public class AuthActivity extends Activity {

    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LoginActivityCallback mCallback;
    private String mNumber;
    private FrameLayout mRoot;
    private CheckBox mClauseBox;
    private View mProgress;
    private boolean mBusy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mCallback = AuthHelper.sCallback;
        mNumber = AuthHelper.simNumber(this);
        AuthHelper.sPage = this;
        if (TextUtils.isEmpty(mNumber)) {
            report(AuthHelper.noSim());
            finish();
            return;
        }
        setRequestedOrientation(CustomUIConfig.isLandspace
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        if (CustomUIConfig.statusBarHidden) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.setStatusBarColor(CustomUIConfig.statusBarColor);
            if (CustomUIConfig.statusBarStyle == 1) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        mRoot = new FrameLayout(this);
        if (CustomUIConfig.backgroundImgID != 0) {
            mRoot.setBackgroundResource(CustomUIConfig.backgroundImgID);
        } else {
            mRoot.setBackgroundColor(Color.WHITE);
        }
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(buildNav(), new LinearLayout.LayoutParams(MATCH, dp(50)));
        column.addView(buildBody(), new LinearLayout.LayoutParams(MATCH, 0, 1f));
        mRoot.addView(column, new FrameLayout.LayoutParams(MATCH, MATCH));
        setContentView(mRoot);
        AuthHelper.log("authorization page shown for " + mask(mNumber));
    }

    private View buildNav() {
        RelativeLayout nav = new RelativeLayout(this);
        nav.setBackgroundColor(CustomUIConfig.navColor);
        nav.setVisibility(CustomUIConfig.navHidden ? View.GONE : View.VISIBLE);

        ImageView back = new ImageView(this);
        back.setImageResource(CustomUIConfig.navReturnImgID != 0
                ? CustomUIConfig.navReturnImgID : android.R.drawable.ic_menu_close_clear_cancel);
        back.setPadding(dp(12), dp(12), dp(12), dp(12));
        back.setVisibility(CustomUIConfig.navReturnImgHidden ? View.GONE : View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeByUser();
            }
        });
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(dp(48), dp(48));
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        backLp.addRule(CustomUIConfig.navReturnImgAlignParentLeft
                ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        nav.addView(back, backLp);

        TextView title = text("一键登录", CustomUIConfig.navTextColor, CustomUIConfig.navTextSize, false);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(WRAP, WRAP);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        nav.addView(title, titleLp);
        return nav;
    }

    private View buildBody() {
        RelativeLayout body = new RelativeLayout(this);
        if (!CustomUIConfig.logoHidden) {
            ImageView logo = new ImageView(this);
            logo.setImageResource(getApplicationInfo().icon);
            place(body, logo, 40, dp(60), dp(60));
        }
        place(body, text(mask(mNumber), CustomUIConfig.numberColor, CustomUIConfig.numberSize,
                CustomUIConfig.numberBold), CustomUIConfig.numberOffsetY, WRAP, WRAP);
        if (!CustomUIConfig.sloganHidden && !TextUtils.isEmpty(CustomUIConfig.sloganText)) {
            place(body, text(CustomUIConfig.sloganText, CustomUIConfig.sloganTextColor,
                    CustomUIConfig.sloganTextSize, false), CustomUIConfig.sloganOffsetY, WRAP, WRAP);
        }

        TextView login = text(CustomUIConfig.loginBtnText, CustomUIConfig.loginBtnTextColor,
                CustomUIConfig.loginBtnTextSize, CustomUIConfig.loginBtnTextBold);
        login.setGravity(Gravity.CENTER);
        if (CustomUIConfig.loginBtnImgID != 0) {
            login.setBackgroundResource(CustomUIConfig.loginBtnImgID);
        } else {
            login.setBackgroundColor(Color.parseColor("#1E88E5"));
        }
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClicked();
            }
        });
        place(body, login, CustomUIConfig.loginBtnOffsetY,
                CustomUIConfig.loginBtnWidth > 0 ? dp(CustomUIConfig.loginBtnWidth) : MATCH,
                CustomUIConfig.loginBtnHeight > 0 ? dp(CustomUIConfig.loginBtnHeight) : WRAP);

        if (!CustomUIConfig.switchAccHidden) {
            TextView switchAcc = text(CustomUIConfig.switchAccText, CustomUIConfig.switchAccTextColor,
                    CustomUIConfig.switchAccTextSize, CustomUIConfig.switchAccTextBold);
            switchAcc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.clickedSwitchAccountButton();
                    }
                }
            });
            place(body, switchAcc, CustomUIConfig.switchAccOffsetY, WRAP, WRAP);
        }

        if (CustomUIConfig.customeWidgetCallback != null) {
            View widget = CustomUIConfig.customeWidgetCallback.handler(this);
            if (widget != null) {
                place(body, widget, CustomUIConfig.customeWidgetOffsetY, MATCH, WRAP);
            }
        }

        RelativeLayout.LayoutParams clauseLp = new RelativeLayout.LayoutParams(MATCH, WRAP);
        clauseLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        clauseLp.bottomMargin = dp(CustomUIConfig.clauseOffsetBY);
        body.addView(buildClause(), clauseLp);
        return body;
    }

    private View buildClause() {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(dp(20), 0, dp(20), 0);

        mClauseBox = new CheckBox(this);
        if (CustomUIConfig.clauseCheckedImgID != 0 && CustomUIConfig.clauseUncheckedImgID != 0) {
            StateListDrawable box = new StateListDrawable();
            box.addState(new int[]{android.R.attr.state_checked},
                    getResources().getDrawable(CustomUIConfig.clauseCheckedImgID, getTheme()));
            box.addState(new int[0], getResources().getDrawable(CustomUIConfig.clauseUncheckedImgID, getTheme()));
            mClauseBox.setButtonDrawable(box);
        }
        mClauseBox.setChecked(CustomUIConfig.clauseCheckState);
        mClauseBox.setVisibility(CustomUIConfig.clauseCheckHidden ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams boxLp = new LinearLayout.LayoutParams(WRAP, WRAP);
        boxLp.gravity = CustomUIConfig.clauseCheckBoxGravity == CustomUIConfig.GravityType.TOP
                ? Gravity.TOP : Gravity.CENTER_VERTICAL;
        row.addView(mClauseBox, boxLp);

        TextView clause = text(null, CustomUIConfig.clauseBaseColor, CustomUIConfig.clauseTextSize, false);
        clause.setText(clauseText());
        clause.setMovementMethod(LinkMovementMethod.getInstance());
        clause.setHighlightColor(Color.TRANSPARENT);
        clause.setGravity(CustomUIConfig.clauseLeftAlign ? Gravity.START : Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams clauseLp = new LinearLayout.LayoutParams(0, WRAP, 1f);
        clauseLp.leftMargin = dp(CustomUIConfig.clauseCheckRSpace);
        clauseLp.gravity = Gravity.CENTER_VERTICAL;
        row.addView(clause, clauseLp);
        return row;
    }

    /** clauseString with each {*} replaced, in order, by a link from clauseArray. */
    private CharSequence clauseText() {
        Map<String, String> links = CustomUIConfig.clauseArray;
        String template = CustomUIConfig.clauseString;
        if (template == null) {
            StringBuilder sb = new StringBuilder("登录即同意");
            for (int i = 0; links != null && i < links.size(); i++) {
                sb.append(i == 0 ? "{*}" : "和{*}");
            }
            template = sb.append("并授权").append(CustomUIConfig.branchName).append("获得本机号码").toString();
        }
        Iterator<Map.Entry<String, String>> it = links == null ? null : links.entrySet().iterator();
        SpannableStringBuilder out = new SpannableStringBuilder();
        int from = 0;
        int at;
        while ((at = template.indexOf("{*}", from)) >= 0) {
            out.append(template, from, at);
            if (it != null && it.hasNext()) {
                final Map.Entry<String, String> link = it.next();
                int start = out.length();
                out.append(link.getKey());
                out.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onClauseClicked(link.getKey(), link.getValue());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(CustomUIConfig.clauseColor);
                        ds.setUnderlineText(CustomUIConfig.clauseUnderLine);
                        ds.setFakeBoldText(CustomUIConfig.clauseTextBold);
                    }
                }, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            from = at + 3;
        }
        out.append(template, from, template.length());
        return out;
    }

    private void onClauseClicked(String name, String url) {
        if (CustomUIConfig.clauseClickedCallback != null) {
            CustomUIConfig.clauseClickedCallback.handler(name, url);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (RuntimeException e) {
                AuthHelper.log("cannot open " + url);
            }
        }
    }

    private void onLoginClicked() {
        if (mBusy) {
            return;
        }
        if (mClauseBox.getVisibility() == View.VISIBLE && !mClauseBox.isChecked()) {
            if (CustomUIConfig.showTipInfo && !TextUtils.isEmpty(CustomUIConfig.agreeServiceItems)) {
                Toast.makeText(this, CustomUIConfig.agreeServiceItems, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        mBusy = true;
        showProgress(true);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mBusy = false;
                showProgress(false);
                if (isFinishing()) {
                    return;
                }
                String token;
                try {
                    token = AuthHelper.issueToken(mNumber);
                } catch (JiYanException e) {
                    report(e);
                    return;
                }
                if (mCallback != null) {
                    mCallback.oneClickLoginCompletion(token);
                }
            }
        });
    }

    private void showProgress(boolean show) {
        if (mProgress == null && show) {
            FrameLayout cover = new FrameLayout(this);
            cover.setClickable(true);
            View content = CustomUIConfig.customProgressViewCallback == null
                    ? null : CustomUIConfig.customProgressViewCallback.handler(this);
            if (content == null) {
                LinearLayout box = new LinearLayout(this);
                box.setGravity(Gravity.CENTER_VERTICAL);
                box.setBackgroundColor(Color.parseColor("#CC000000"));
                box.setPadding(dp(16), dp(12), dp(16), dp(12));
                box.addView(new ProgressBar(this), new LinearLayout.LayoutParams(dp(32), dp(32)));
                TextView tip = text(CustomUIConfig.progressTip, Color.WHITE, 14, false);
                tip.setPadding(dp(10), 0, 0, 0);
                box.addView(tip);
                content = box;
            }
            cover.addView(content, new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER));
            mRoot.addView(cover, new FrameLayout.LayoutParams(MATCH, MATCH));
            mProgress = cover;
        }
        if (mProgress != null) {
            mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void closeByUser() {
        if (mCallback != null) {
            mCallback.clickedCloseButton();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!CustomUIConfig.disableSystemBackKey) {
            closeByUser();
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (AuthHelper.sPage == this) {
            AuthHelper.sPage = null;
        }
        if (isFinishing() && AuthHelper.sCallback == mCallback) {
            AuthHelper.sCallback = null;
        }
        super.onDestroy();
    }

    private void report(JiYanException e) {
        AuthHelper.log("error " + e.getCode() + ": " + e.getDetail());
        if (mCallback != null) {
            mCallback.aExceptionOccurred(e);
        }
    }

    private TextView text(String s, int color, int sizeSp, boolean bold) {
        TextView view = new TextView(this);
        view.setText(s);
        view.setTextColor(color);
        if (sizeSp > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return view;
    }

    private void place(RelativeLayout body, View view, int offsetYdp, int width, int height) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.topMargin = dp(offsetYdp);
        body.addView(view, lp);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** 13812345678 -> 138****5678. */
    static String mask(String number) {
        if (number == null || number.length() < 8) {
            return number;
        }
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }
}
