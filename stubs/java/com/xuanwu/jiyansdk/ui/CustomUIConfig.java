/*
 * Stand-in for the JiYan one-click login SDK: the look of the authorization page, set by the app
 * in static fields before the page opens. Colours are ARGB ints, *ImgID and backgroundImgID are
 * resource ids (0 = the page's default), text sizes are sp, widths, heights and *OffsetY are dp;
 * an OffsetY is measured from the top of the area under the nav bar, clauseOffsetBY from the
 * bottom. clauseString marks each link with {*}, filled in order from clauseArray (name -> url).
 */
package com.xuanwu.jiyansdk.ui;

import android.graphics.Color;

import java.util.LinkedHashMap;

public class CustomUIConfig {

    public enum GravityType {
        TOP
    }

    public static boolean isLandspace;
    public static boolean isPopupStyle;
    public static int statusBarColor;
    /** 1 = dark status bar icons. */
    public static int statusBarStyle;
    public static boolean statusBarHidden;

    public static int navReturnImgID;
    public static boolean navHidden;
    public static int navColor;
    public static int navTextColor;
    public static int navTextSize;
    public static boolean navReturnImgAlignParentLeft;
    public static boolean navReturnImgHidden;
    public static int backgroundImgID;
    public static boolean logoHidden;

    public static boolean switchAccHidden;
    public static String switchAccText;
    public static boolean switchAccTextBold;
    public static int switchAccTextColor;
    public static int switchAccTextSize;
    public static int switchAccOffsetY;

    public static boolean sloganHidden;
    public static int sloganTextColor;
    public static int sloganOffsetY;
    public static int sloganTextSize;
    public static String sloganText;

    public static boolean numberBold;
    public static int numberColor;
    public static int numberSize;
    public static int numberOffsetY;

    public static int loginBtnTextColor;
    public static int loginBtnImgID;
    public static int loginBtnWidth;
    public static int loginBtnHeight;
    public static int loginBtnTextSize;
    public static String loginBtnText;
    public static boolean loginBtnTextBold;
    public static int loginBtnOffsetY;

    public static CustomViewCallback customeWidgetCallback;
    public static int customeWidgetOffsetY;
    public static CustomViewCallback customProgressViewCallback;

    /** Shown when login is pressed before the clause is accepted (if showTipInfo). */
    public static String agreeServiceItems;
    public static boolean clauseCheckHidden;
    public static boolean clauseCheckState;
    public static int clauseCheckRSpace;
    public static int clauseOffsetBY;
    public static int clauseTextSize;
    public static LinkedHashMap<String, String> clauseArray;
    /** The app name used in the default clause text (when clauseString is null). */
    public static String branchName;
    public static int clauseCheckedImgID;
    public static int clauseUncheckedImgID;
    public static String clauseString;
    /** Where the check box sits beside the clause text; null = centred. */
    public static GravityType clauseCheckBoxGravity;
    public static int clauseBaseColor;
    public static int clauseColor;
    public static boolean clauseUnderLine;
    public static boolean clauseTextBold;
    public static boolean clauseLeftAlign;
    public static ClauseClickedCallback clauseClickedCallback;

    public static boolean showTipInfo;
    /** Text of the default progress view (when customProgressViewCallback is null). */
    public static String progressTip;
    public static boolean disableSystemBackKey;
    /** Tokens allowed per app run; 0 = no limit. */
    public static int loginCountLimit;

    static {
        reset();
    }

    public static void reset() {
        isLandspace = false;
        isPopupStyle = false;
        statusBarColor = Color.WHITE;
        statusBarStyle = 1;
        statusBarHidden = false;

        navReturnImgID = 0;
        navHidden = false;
        navColor = Color.WHITE;
        navTextColor = Color.parseColor("#333333");
        navTextSize = 17;
        navReturnImgAlignParentLeft = true;
        navReturnImgHidden = false;
        backgroundImgID = 0;
        logoHidden = false;

        switchAccHidden = false;
        switchAccText = "切换账号";
        switchAccTextBold = false;
        switchAccTextColor = Color.parseColor("#333333");
        switchAccTextSize = 14;
        switchAccOffsetY = 300;

        sloganHidden = false;
        sloganTextColor = Color.parseColor("#999999");
        sloganOffsetY = 195;
        sloganTextSize = 12;
        sloganText = "";

        numberBold = true;
        numberColor = Color.parseColor("#333333");
        numberSize = 24;
        numberOffsetY = 150;

        loginBtnTextColor = Color.WHITE;
        loginBtnImgID = 0;
        loginBtnWidth = 280;
        loginBtnHeight = 45;
        loginBtnTextSize = 16;
        loginBtnText = "本机号码一键登录";
        loginBtnTextBold = false;
        loginBtnOffsetY = 240;

        customeWidgetCallback = null;
        customeWidgetOffsetY = 0;
        customProgressViewCallback = null;

        agreeServiceItems = "请先阅读并同意服务条款";
        clauseCheckHidden = false;
        clauseCheckState = false;
        clauseCheckRSpace = 5;
        clauseOffsetBY = 20;
        clauseTextSize = 12;
        clauseArray = new LinkedHashMap<>();
        branchName = "";
        clauseCheckedImgID = 0;
        clauseUncheckedImgID = 0;
        clauseString = null;
        clauseCheckBoxGravity = null;
        clauseBaseColor = Color.parseColor("#888888");
        clauseColor = Color.parseColor("#1E88E5");
        clauseUnderLine = false;
        clauseTextBold = false;
        clauseLeftAlign = false;
        clauseClickedCallback = null;

        showTipInfo = true;
        progressTip = "正在登录...";
        disableSystemBackKey = false;
        loginCountLimit = 0;
    }
}
