/*
 * Sets up the one-click login authorization page by writing static fields of CustomUIConfig, which
 * the SDK then reads. configPortraitFullscreen resets the config and fills in a portrait,
 * full-screen layout. Its callbacks call createCustomView for an extra link and
 * createCustomProgress for the loading view. The config is static and shared, so the last call
 * wins, and any field not set here keeps its reset value.
 */
package cn.dorsalia.yolo.iov.app.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;

import com.xuanwu.jiyansdk.AuthHelper;
import com.xuanwu.jiyansdk.ui.ClauseClickedCallback;
import com.xuanwu.jiyansdk.ui.CustomUIConfig;
import com.xuanwu.jiyansdk.ui.CustomViewCallback;
import com.xuanwu.jiyansdk.utils.NetworkInfo;
import com.xuanwu.jiyansdk.utils.OperatorType;

import java.util.LinkedHashMap;

/**
 * 一键登录授权页的界面配置.
 */

public class ConfigUI {

    /**
     * Must run before the SDK shows its page, because the page reads these fields. reset() comes
     * first so that settings from an earlier call don't leak in.
     */
    static void configPortraitFullscreen(Context context) {
        CustomUIConfig.reset();

        //是否横屏
        CustomUIConfig.isLandspace = false;

        //是否弹窗样式
        CustomUIConfig.isPopupStyle = false;

        //自定义状态栏颜色和状态栏字体图标的颜色
        CustomUIConfig.statusBarColor = Color.parseColor("#ffffff");
        CustomUIConfig.statusBarStyle = 1;

        //是否隐藏状态栏
        CustomUIConfig.statusBarHidden = false;

        /* 自定义导航返回键设置背景和对齐方式 */
        CustomUIConfig.navReturnImgID = context.getResources().
                getIdentifier("icon_left", "drawable", context.getPackageName());
        //导航隐藏
        CustomUIConfig.navHidden = false;

        //设置导航栏背景色
        CustomUIConfig.navColor = Color.parseColor("#ffffff");

        //设置导航栏标题颜色
        CustomUIConfig.navTextColor = Color.parseColor("#ffffff");

        //导航栏标题大小
        CustomUIConfig.navTextSize = 0;

        //导航返回键对齐父坐标，true(与父坐标左对齐)，false(与父坐标右对齐)
        CustomUIConfig.navReturnImgAlignParentLeft = true;

        CustomUIConfig.backgroundImgID = context.getResources().
                getIdentifier("white", "color", context.getPackageName());

        //是否隐藏应用logo
        CustomUIConfig.logoHidden = true;

        //是否隐藏切换账号按钮
        CustomUIConfig.switchAccHidden = false;
        //切换账号文字
        CustomUIConfig.switchAccText = "验证手机号";
        //切换账号文字是否加粗
        CustomUIConfig.switchAccTextBold = true;
        //切换账号文字颜色
        CustomUIConfig.switchAccTextColor = Color.parseColor("#333333");
        //切换账号文字大小
        CustomUIConfig.switchAccTextSize = 24;
        CustomUIConfig.switchAccOffsetY = 150;

        //是否隐藏slogan
        CustomUIConfig.sloganHidden = false;
        CustomUIConfig.sloganTextColor = Color.parseColor("#666666");
        CustomUIConfig.sloganOffsetY = 140;
        CustomUIConfig.sloganTextSize = 12;

        //手机号文字是否加粗
        CustomUIConfig.numberBold = true;
        CustomUIConfig.numberColor = Color.parseColor("#333333");
        CustomUIConfig.numberSize = 28;
        CustomUIConfig.numberOffsetY = 216;

        //登录按钮
        CustomUIConfig.loginBtnTextColor = Color.parseColor("#ffffff");
        CustomUIConfig.loginBtnImgID = context.getResources().
                getIdentifier("page_middle_important_btn_bg_3", "drawable", context.getPackageName());
        CustomUIConfig.loginBtnWidth = 280;
        CustomUIConfig.loginBtnHeight = 45;
        CustomUIConfig.loginBtnTextSize = 16;
        CustomUIConfig.loginBtnText = "登录";
        CustomUIConfig.loginBtnTextBold = true;
        CustomUIConfig.loginBtnOffsetY = 290;

        //添加自定义控件
        CustomUIConfig.customeWidgetCallback = new CustomViewCallback() {
            @Override
            public View handler(Context c) {
                return createCustomView(c, R.layout.custom_one_click_login);
            }
        };
        CustomUIConfig.customeWidgetOffsetY = 340;

        // 隐私提示（勾选框），应用提供文字内容
        CustomUIConfig.agreeServiceItems = "请您同意服务条款";
        //是否隐藏隐私检查框
        CustomUIConfig.clauseCheckHidden = false;
        //是否选中隐私检查框
        CustomUIConfig.clauseCheckState = false;

        //隐私检查框与文字的间隔
        CustomUIConfig.clauseCheckRSpace = 10;

        //隐私描述条目底部padding
        CustomUIConfig.clauseOffsetBY = 15;

        //隐私描述条目文字大小
        CustomUIConfig.clauseTextSize = 12;

        //隐私条款跳转映射
        CustomUIConfig.clauseArray = new LinkedHashMap<>();

        //隐私描述的品牌文字
        CustomUIConfig.branchName = context.getResources().getString(R.string.app_name);

        //隐私描述栏选中时图标
        CustomUIConfig.clauseCheckedImgID = context.getResources().
                getIdentifier("icon_denglu2", "drawable", context.getPackageName());

        //隐私描述栏未选中时图标
        CustomUIConfig.clauseUncheckedImgID = context.getResources().
                getIdentifier("icon_denglu", "drawable", context.getPackageName());

        // 隐私协议描述，应用提供文字内容；
        // {*} 内容应与 clauseArray 内容保持一致
        CustomUIConfig.clauseString = "登录即同意{*}和{*}和{*}，并授权驭路使用您的账号信息(如昵称、头像、收货地址、发票抬头)为您提供服务";
        CustomUIConfig.clauseCheckBoxGravity = CustomUIConfig.GravityType.TOP;

        //按运营商设置slogan和认证服务协议
        String operator = OperatorType.getString(NetworkInfo.getOperatorType(context));
        // Putting the literal first keeps a null operator string from throwing; a null then takes
        // the last branch. For example, "unicom" sets that carrier's slogan and makes its
        // agreement the first entry in clauseArray.
        if ("telecom".equals(operator)) {
            CustomUIConfig.sloganText = "运营商：中国电信";
            CustomUIConfig.clauseArray.put("《中国电信认证服务协议》",
                    "https://e.189.cn/sdk/agreement/detail.do?hidetop=true");
        } else if ("unicom".equals(operator)) {
            CustomUIConfig.sloganText = "运营商：中国联通";
            CustomUIConfig.clauseArray.put("中国联通认证服务协议",
                    "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
        } else if ("mobile".equals(operator)) {
            CustomUIConfig.sloganText = "运营商：中国移动";
            CustomUIConfig.clauseArray.put("《中国移动认证服务协议》",
                    "https://wap.cmpassport.com/resources/html/contract.html");
        } else {
            // The fallback keeps the slogan prefix with no carrier name and still lists one
            // carrier agreement, so the clause text has all three links.
            CustomUIConfig.sloganText = "运营商：";
            CustomUIConfig.clauseArray.put("《运营商认证服务协议》",
                    "https://wap.cmpassport.com/resources/html/contract.html");
        }
        // This entry is added after the carrier entry, and LinkedHashMap keeps insertion order.
        // The three {*} in clauseString therefore read: carrier agreement, user agreement, privacy
        // policy. Adding or dropping an entry needs a matching {*} change.
        CustomUIConfig.clauseArray.put("《驭路用户服务协议》", WebViewUrl.USER_MENT);
        CustomUIConfig.clauseArray.put("《隐私政策》", WebViewUrl.YIN_SI_MENT);

        CustomUIConfig.clauseBaseColor = Color.parseColor("#888888"); // 基本类

        CustomUIConfig.clauseColor = Color.parseColor("#26CF9A"); //详细条款

        //隐私条款是否有下划线
        CustomUIConfig.clauseUnderLine = false;

        //隐私条款是否加粗
        CustomUIConfig.clauseTextBold = false;

        //隐私条款是否左对齐
        CustomUIConfig.clauseLeftAlign = true;

        //是否显示认证提示
        CustomUIConfig.showTipInfo = true;

        CustomUIConfig.progressTip = "加载中...";

        // 是否隐藏导航返回按键
        CustomUIConfig.navReturnImgHidden = false;

        // 禁用用户操作系统返回按键(Activity)
        CustomUIConfig.disableSystemBackKey = false;

        //设置一键登录获取手机号码每次允许调用的次数
        CustomUIConfig.loginCountLimit = 50;

        //添加自定义进度框
        CustomUIConfig.customProgressViewCallback = new CustomViewCallback() {
            // Receives its own Context from the SDK, and that context shadows the method's
            // parameter inside this callback.
            @Override
            public View handler(Context context) {
                return createCustomProgress(context, R.layout.dialog_block);
            }
        };

        // Opens each tapped clause URL in the app's common web view using the context passed to
        // configPortraitFullscreen. The static config keeps this callback, and with it that
        // context, alive until the next reset.
        CustomUIConfig.clauseClickedCallback = new ClauseClickedCallback() {

            @Override
            public void handler(String title, String url) {
                ActivityNav.common().startCommonWebView(context, url, null);
                System.out.println("==========================>" + title + ":" + url);
            }
        };

    }

    // 自定义View
    static View createCustomView(final Context context, int layoutId) {
        // Inflated with no parent, so its layout params come from whatever attaches it.
        final View view = View.inflate(context, layoutId, null);

        view.findViewById(R.id.other_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the SDK's login page before opening phone-number login, so pressing back
                // doesn't return to the one-click page.
                AuthHelper.closeLoginActivity();
                ActivityNav.user().startLoginPhone(context, null);
            }
        });

        return view;
    }

    // 自定义Progress
    static View createCustomProgress(Context context, int layoutId) {
        final View progress = View.inflate(context, layoutId, null);
        TextView progress_dialog_tv = progress.findViewById(R.id.progress_dialog_tv);
        // Clears the layout's text so that only the animation shows.
        progress_dialog_tv.setText("");

        final ImageView loading = progress.findViewById(R.id.loading_v);
        // The background of loading_v in the given layout must be an AnimationDrawable; otherwise
        // this cast throws ClassCastException.
        final AnimationDrawable tempAD = (AnimationDrawable) loading.getBackground(); //强转
        // Started at inflation, so the animation runs from the moment the SDK asks for the view.
        tempAD.start();
        return progress;
    }
}
