/*
 * Base of the app's screens: keeps the activity, a loading dialog and the page's info, registers
 * the screen on the event bus while it lives (so its onEventMainThread methods hear events),
 * styles the status bar, and drives the common title bar (layout common_header) that a screen
 * binds with bindHeaderView().
 */
package cn.dorsalia.yolo.iov.app;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.sys.PageInfo;
import cn.dorsalia.yolo.iov.app.sys.eventbus.EventBusManager;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.ui.BlockDialog;
import cn.dorsalia.yolo.iov.app.webserver.UserWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.task.GetUserInfoTask;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;

public class BaseActivity extends Activity {

    protected String tag = getClass().getSimpleName();
    public Activity mActivity;
    protected BlockDialog mBlockDialog;
    protected PageInfo mPageInfo = new PageInfo(getClass().getSimpleName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mBlockDialog = new BlockDialog(this);
        setStatusColor(this, getTranslate(), true, R.color.white);
        EventBusManager.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBusManager.unregister(this);
        if (mBlockDialog != null && mBlockDialog.isShowing()) {
            mBlockDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Whether the content is laid out under a transparent status bar.
     */
    protected boolean getTranslate() {
        return false;
    }

    /**
     * Colours the status bar (or leaves it transparent over the content when translucent) and
     * picks dark or light status bar icons.
     */
    public void setStatusColor(Activity activity, boolean translucent, boolean darkText, int colorRes) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = window.getDecorView().getSystemUiVisibility();
        if (translucent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(0);
        } else {
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(activity.getResources().getColor(colorRes));
        }
        if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Hides the navigation bar until the user swipes it back.
     */
    public void hideBottomUiMenu() {
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public AppHelper getAppHelper() {
        return AppHelper.getInstance();
    }

    /**
     * The logged-in user's id. (An activity can't also have getUserId(): Context has one of its
     * own.)
     */
    public String getLoginUserId() {
        return AppHelper.getInstance().getUserId();
    }

    public PageInfo getPageInfo() {
        return mPageInfo;
    }

    /**
     * Marks this page as one whose visits are not reported.
     */
    public void setPageInfoStatic() {
        mPageInfo.isStatic = true;
    }

    protected void onBackBtnClick() {
        finish();
    }

    /**
     * Checks that the login kept from an earlier start still holds: when the backend refuses its
     * token (401), the stored login goes and, with toLogin, the login screen replaces this one.
     */
    public void checkProtect(final boolean toLogin) {
        UserWebService.getInstance().getUserInfo(true, new MyAppServerCallBack<GetUserInfoTask.ResJO>() {
            @Override
            public void onSucceed(GetUserInfoTask.ResJO info) {
            }

            @Override
            public void onFailed(Throwable t) {
            }

            @Override
            public void onError(int code, String msg) {
                if (code == 401) {
                    AppHelper.getInstance().getUserData().logout();
                    if (toLogin) {
                        ActivityNav.user().startLogin(mActivity, null);
                        finish();
                    }
                }
            }
        });
    }

    /* 标题栏 */

    /**
     * Binds the included title bar: the back button calls onBackBtnClick().
     */
    public void bindHeaderView() {
        View back = findViewById(R.id.header_left_title);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackBtnClick();
                }
            });
        }
    }

    public void setHeaderTitle(String title) {
        TextView center = findViewById(R.id.header_center_title);
        if (center != null) {
            center.setText(title);
        }
    }

    /**
     * Shows the back button on the left.
     */
    public void setLeftTitle() {
        View back = findViewById(R.id.header_left_title);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
        }
    }

    public void setRightTitle(String title) {
        TextView right = findViewById(R.id.header_right_title);
        if (right != null) {
            right.setText(title);
            right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the right icon, or hides it for -1.
     */
    public void setRightIcon(int drawable) {
        setIcon(R.id.header_right_icon, drawable);
    }

    public void setRightSubIcon(int drawable) {
        setIcon(R.id.header_right_sub_icon, drawable);
    }

    private void setIcon(int id, int drawable) {
        ImageView icon = findViewById(id);
        if (icon == null) {
            return;
        }
        if (drawable == -1) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageResource(drawable);
            icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dot on the right icon: View.VISIBLE or View.GONE.
     */
    public void setRightDot(int visibility) {
        View dot = findViewById(R.id.header_right_dot);
        if (dot != null) {
            dot.setVisibility(visibility);
        }
    }

    /**
     * Makes the 《用户协议》 and 《隐私政策》 in an agreement text open their pages.
     */
    public void argument(TextView textView) {
        String text = textView.getText().toString();
        SpannableString span = new SpannableString(text);
        link(span, text, "《用户协议》", WebViewUrl.USER_MENT);
        link(span, text, "《隐私政策》", WebViewUrl.YIN_SI_MENT);
        textView.setText(span);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
    }

    private void link(SpannableString span, String text, String name, final String url) {
        int start = text.indexOf(name);
        if (start < 0) {
            return;
        }
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityNav.common().startCommonWebView(mActivity, url, getPageInfo());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.green_0EC79A));
                ds.setUnderlineText(false);
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
