/*
 * Runs the launch screen: it gets the user's consent to the service and privacy agreements, then
 * initialises the push, login, HTTP and update libraries, starts location reporting and routes the
 * user to the home page, the login page or a push or deep-link target. Control flows from onCreate
 * to agreeList, through the consent dialogs to permissions and openApp, then either pushNotifyJump
 * or otherAppLaunch, normalLaunch and showAdOrGoHome, which may show a cached start ad with a
 * countdown. All delayed work is posted on one Handler so onDestroy and cancelAd can withdraw it.
 * isNav and navToWhere let a pending update hold back navigation, and doNext replays the recorded
 * destination later.
 */
package cn.dorsalia.yolo.iov.app.launch;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.ad.AdvertisingDownloadTaskCallback;
import cn.dorsalia.yolo.iov.app.bmap.location.LocationClient;
import cn.dorsalia.yolo.iov.app.carvideo.carassist.Config;
import cn.dorsalia.yolo.iov.app.carvideo.common.ThumbnailCacheManager;
import cn.dorsalia.yolo.iov.app.config.EnvConfig;
import cn.dorsalia.yolo.iov.app.config.LocalFliePathConfig;
import cn.dorsalia.yolo.iov.app.launch.xupdate.CustomUpdatePrompter;
import cn.dorsalia.yolo.iov.app.launch.xupdate.OKHttpUpdateHttpService;
import cn.dorsalia.yolo.iov.app.ocr.RecognizeService;
import cn.dorsalia.yolo.iov.app.push.NotifyManager;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.AppSharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.util.DialogUtils;
import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.SharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.util.SnoopRecord;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.CarWebService;
import cn.dorsalia.yolo.iov.app.webserver.UserWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.callback.RenewPushTaskCallback;
import cn.dorsalia.yolo.iov.app.webserver.result.StartAd;
import cn.dorsalia.yolo.iov.app.webserver.task.CheckVersionTask;
import cn.dorsalia.yolo.iov.app.webserver.task.FindAgreementAuthorizeTask;
import cn.dorsalia.yolo.iov.app.webview.data.DorsaLiaDataUtils;
import cn.jpush.android.api.JPushInterface;

import com.huawei.hms.aaid.HmsInstanceId;
import com.xuanwu.jiyansdk.AuthHelper;
import com.xuanwu.jiyansdk.utils.CompletionCallback;
import com.xuanwu.jiyansdk.utils.JiYanException;
import com.xuanwu.jiyansdk.utils.Snoop;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.XHttpSDK;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.codec.digest.DigestUtils;

public class LaunchActivity extends BaseActivity {

    /**
     * Intent extra keys read by isOtherNotificationClick; the three NAV_TO_ values are the same
     * strings that navToWhere stores, though the code writes them as literals.
     */
    public static final String CLICK_NOTIFY_BAR_MESSAGE_ID = "click_notify_bar_message_id";
    public static final String CLICK_NOTIFY_BAR_MESSAGE_TYPE = "click_notify_bar_message_type";
    public static final String CLICK_NOTIFY_BAR_URL = "click_notificationbar_url";
    public static final String NAV_TO_HOME = "nav_to_home";
    public static final String NAV_TO_LOGIN = "nav_to_login";
    public static final String NAV_TO_PUSH = "nav_to_push";
    public static final String TAG = "LaunchActivity";
    /**
     * Minimum time, in milliseconds, the splash stays up before any delayed navigation or ad
     * display runs.
     */
    private static final int LAUNCH_DELAY = 2000;//延迟2s进入

    /**
     * Content extra from the launching intent, later handed to the home page by navToHome.
     */
    private String url;


    private Activity mActivity;
    private AppHelper mAppHelper;
    /**
     * Created while the activity is being constructed, so posted runnables run on the UI thread;
     * every delayed navigation goes through this one handler so it can be removed in onDestroy,
     * cancelAd and navToHome.
     */
    private Handler mHandler = new Handler();
    private CountDownTimer mCountTimer;

    /** 用户点击跳过按钮，取消广告 */
    private boolean mAdCanceled;
    /** 用户是否点击广告外链跳转 */
    private boolean mClickWebJump;
    /** 调外部浏览器，回来直接跳转到首页（有旧用户） */
    private boolean mIsJumpToOutLine;

    /**
     * Taken from the notification-click extras and forwarded to the home page either directly
     * after LAUNCH_DELAY or later through doNext.
     */
    private String mMessageId;
    private int mMsgType;

    @BindView(R.id.ad_layout)
    View mAdLayout;
    @BindView(R.id.jump)
    TextView jump;
    @BindView(R.id.count_down)
    TextView mCountdownTxv;
    @BindView(R.id.ad_img)
    ImageView mAdImg;
    @BindView(R.id.load_web_wv)
    WebView mWebView;

    /**
     * Ad countdown length in milliseconds; 4000 shows as "4" in the countdown text before the
     * timer starts.
     */
    private int mAdDisplayDur = 4000;
    /**
     * A single instance is kept so cancelAd can remove it from the handler before it runs.
     */
    private LoadAdRunnable mLoadAdRunnable = new LoadAdRunnable();
    /**
     * Set only when a displayable cached ad was found; the fallback timer in showAdOrGoHome then
     * leaves navigation to the ad countdown.
     */
    private boolean isGetAdConfigSuccess;
    /**
     * While false, navToHome, navToLogin and the push jump only record their target in navToWhere
     * instead of starting an activity.
     */
    private boolean isNav = true;
    /**
     * Pending destination recorded while isNav is false; empty means nothing is pending, and
     * doNext then only re-enables navigation.
     */
    private String navToWhere = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_activity);
        // Binding has to follow setContentView, otherwise the annotated views would not be found.
        ButterKnife.bind(this);

        url = IntentExtra.getContent(getIntent());
        mActivity = this;
        mAppHelper = AppHelper.getInstance();
        // 设置底部导航栏
        hideBottomUiMenu();

        // Both the countdown text and the skip button are pushed down by the status bar height
        // plus 10dp so they sit below the status bar.
        RelativeLayout.LayoutParams countDownLP = (RelativeLayout.LayoutParams) mCountdownTxv.getLayoutParams();
        countDownLP.topMargin = ViewUtils.getStatusBarHeight(mActivity) + ViewUtils.dip2px(mActivity, 10);
        RelativeLayout.LayoutParams jumpDownLP = (RelativeLayout.LayoutParams) jump.getLayoutParams();
        jumpDownLP.topMargin = ViewUtils.getStatusBarHeight(mActivity) + ViewUtils.dip2px(mActivity, 10);

        // 检查协议授权
        agreeList();
    }

    /**
     * Every path that accepts the agreements ends here, so SDK setup and routing happen only after
     * consent.
     */
    private void permissions() {
        // 一些初始化操作
        openApp();
    }

    /**
     * Only a non-null result that reports an update leads to the update prompt; errors and
     * failures are ignored so launching continues normally.
     */
    private void checkVersion() {
        //检测升级
        UserWebService.getInstance().checkVersion(true, new MyAppServerCallBack<CheckVersionTask.ResJO>() {
            @Override
            public void onSucceed(CheckVersionTask.ResJO result) {
                // 判断是否需要重新下载包
                if (result != null && result.isUpdate()) {
                    update(result);
                }
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }

    private void update(final CheckVersionTask.ResJO result) {
        // Cleared before the prompt appears, so any navigation that fires during the update is
        // recorded in navToWhere and run by doNext afterwards.
        isNav = false;//在升级期间，不允许跳转；升级结束以后，跳转到考虑跳转的页面
        if (!mActivity.isFinishing()) {
            // The prompt is built only while the activity is alive; the version fields,
            // description, download URL and apk MD5 all come straight from the server result.
            XUpdate.newBuild(mActivity)
                    .supportBackgroundUpdate(true)
                    .updatePrompter(new CustomUpdatePrompter())
                    .build()
                    .update(new UpdateEntity()
                            .setHasUpdate(result.isUpdate())
                            .setIsIgnorable(result.isIgnorable())
                            .setForce(result.isForce())
                            .setVersionCode(result.versionCode())
                            .setVersionName(result.versionName)
                            .setUpdateContent(result.description)
                            .setDownloadUrl(result.updateUrl)
                            .setMd5(result.apkMd5));
        }
    }

    /**
     * Compares the agreement ids saved on a previous consent with those the server returns, and
     * shows a consent dialog only when the text is new and non-empty.
     */
    private void agreeList() {
        final String concealId = SharedPreferencesUtils.getConcealId(mActivity);
        final String serviceId = SharedPreferencesUtils.getServiceId(mActivity);

        // Both ids present means the user consented before, so only a changed agreement needs a
        // dialog; otherwise the first-time text is used.
        if (!MyTextUtils.isEmpty(concealId) && !MyTextUtils.isEmpty(serviceId)) {
            // 更新协议
            UserWebService.getInstance().findAgreementAuthorize(true, new MyAppServerCallBack<FindAgreementAuthorizeTask.ResJo>() {
                @Override
                public void onSucceed(final FindAgreementAuthorizeTask.ResJo data) {
                    if (data != null) {
                        // Unchanged ids on both agreements mean nothing new to accept, so
                        // launching goes on with no dialog.
                        if (serviceId.equals(data.serviceId) && concealId.equals(data.concealId)) {
                            permissions();
                        } else {
                            // Ids differ but the server sent no update text, so there is nothing
                            // to show and launching continues without saving the new ids.
                            if (MyTextUtils.isEmpty(data.updateContent)) {
                                permissions();
                            } else {
                                // 显示授权上传
                                DialogUtils.showWebAgreeDialog(mActivity, data.updateContent, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The positive button opens the second dialog from
                                        // showTowDialog, while the negative button accepts
                                        // directly.
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                dialog.dismiss();
                                                showTowDialog(data);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                // Saving the server ids before continuing means the
                                                // next launch with the same ids takes the no-dialog
                                                // path.
                                                SharedPreferencesUtils.saveConcealId(mActivity, data.concealId);
                                                SharedPreferencesUtils.saveServiceId(mActivity, data.serviceId);
                                                dialog.dismiss();

                                                permissions();
                                                break;
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // On an error or failure only a toast is shown; permissions is not called, so
                    // the launch sequence stops on this screen.
                    ToastUtils.showFailure(mActivity, message);
                }

                @Override
                public void onFailed(Throwable e) {
                    ToastUtils.showError(mActivity);
                }
            });
        } else {
            // 首次授权
            UserWebService.getInstance().findAgreementAuthorize(true, new MyAppServerCallBack<FindAgreementAuthorizeTask.ResJo>() {
                @Override
                public void onSucceed(final FindAgreementAuthorizeTask.ResJo data) {
                    if (data != null) {
                        // An empty first-time text continues without saving ids, so the next
                        // launch takes this first-time branch again.
                        if (MyTextUtils.isEmpty(data.firstContent)) {
                            permissions();
                        } else {
                            // 显示授权上传
                            DialogUtils.showWebAgreeDialog(mActivity, data.firstContent, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            dialog.dismiss();

                                            showTowDialog(data);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            SharedPreferencesUtils.saveConcealId(mActivity, data.concealId);
                                            SharedPreferencesUtils.saveServiceId(mActivity, data.serviceId);
                                            dialog.dismiss();

                                            permissions();
                                            break;
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    ToastUtils.showFailure(mActivity, message);
                }

                @Override
                public void onFailed(Throwable e) {
                    ToastUtils.showError(mActivity);
                }
            });
        }
    }

    /**
     * Second consent dialog; its positive button finishes the activity without any initialisation,
     * and its negative button saves the ids and continues just like direct acceptance.
     */
    private void showTowDialog(final FindAgreementAuthorizeTask.ResJo data) {
        DialogUtils.showAgreeDialog(mActivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        SharedPreferencesUtils.saveConcealId(mActivity, data.concealId);
                        SharedPreferencesUtils.saveServiceId(mActivity, data.serviceId);
                        dialog.dismiss();
                        permissions();
                        break;
                }
            }
        });
    }

    // 一些初始化操作
    private void openApp() {
        SharedPreferencesUtils.agreeList(mActivity);

        // Cache and directory setup run first because later steps and other screens read from
        // them.
        ThumbnailCacheManager.initialize(this);

        Config.mkDirs();

        RecognizeService.initAccessToken(); //百度获取AccessToken

        //      第三方初始化
        initOtherSDK();

        // 开启上报定位信息的服务
        new LocationClient(this, true, false).startLocation();

        // 判断用户是否在线
        UserWebService.getInstance().userLive(true, null);
        // 上报启动
        CarWebService.getInstance().livePublish(true, 1, null);

        //检测升级
        checkVersion();

        // isOtherNotificationClick already schedules navigation when it returns true, which is why
        // this branch has no body; a notification click takes priority over a deep link.
        if (isOtherNotificationClick(getIntent())) {
            ;//第三方推送消息点击跳转;
        } else {
            //                跳转条件验证
            otherAppLaunch(getIntent());//跳转唤醒
        }
    }

    private void initOtherSDK() {
        // 极光推送初始化
        Log.e(tag, "注释==第三方极光推送注册");
        // 第三方极光注册
        try {
            Log.e("PushReceiver", "【极光】开始注册");
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // 华为推送初始化
        if (AppHelper.getInstance().isEMUI()) {
            Log.e(tag, "注释==第三方华为推送注册");
            hwPush();
        }
        // 百度图像识别SDK初始化
        Log.e(tag, "注释==第三方百度识别注册");
        RecognizeService.initAccessToken();
        // 网络请求框架初始化
        initXHttp();
        // 一键登录初始化
        Log.e(tag, "注释==第三方一键登录初始化");
        initAutomatically();
        //检测更新初始化
        Log.e(tag, "注释==第三方检测更新初始化");
        initXUpdate();
    }

    /**
     * The init callback sends every exception detail to SnoopRecord; both environment branches
     * install the same Snoop callback and differ only in the SDK debug flag.
     */
    private void initAutomatically() {
        //初始化SDK
        AuthHelper.initJiYanSDK(this, new CompletionCallback() {
            @Override
            public <T> void handler(T result, JiYanException exception) {
                if (exception != null) {
                    System.out.println("error code:" + exception.getCode());
                    System.out.println("error msg:" + exception.getMsg());
                    android.util.Log.e("Demo", exception.getDetail());
                    SnoopRecord.insertSnoopRecord(exception.getDetail());
                }
            }
        });

        if (EnvConfig.getEnvType() != EnvConfig.RELEASE) {
            AuthHelper.setDebugMode(true);
            Snoop.callback = new Snoop.SnoopCallback() {
                @Override
                public void i(String tag, String msg) {
                    SnoopRecord.insertSnoopRecord(msg);
                }
            };
        } else {
            AuthHelper.setDebugMode(false);
            Snoop.callback = new Snoop.SnoopCallback() {
                @Override
                public void i(String tag, String msg) {
                    SnoopRecord.insertSnoopRecord(msg);
                }
            };
        }
    }

    /**
     * Sets the global update configuration once, before any per-build update in update; the
     * failure listener shows a toast for every error code except 2004.
     */
    private void initXUpdate() {
        XUpdate.get()
                .debug(true) //开是XUpdate调试模式
                .isWifiOnly(false) //是否只在wifi环境检查版本
                .isGet(true) //检查版本使用GET请求
                .isAutoMode(false) //是否启动自动模式，检查就更新
                .param("versionCode", UpdateUtils.getVersionCode(this)) //传递版本号
                .param("appKey", getPackageName()) //传递包名
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {
                    @Override
                    public void onFailure(UpdateError error) {
                        //对不同的错误进行处理
                        error.printStackTrace();
                        if (error.getCode() != 2004) {
                            ToastUtils.show(mActivity, "下载失败");
                        }
                    }
                })
                .supportSilentInstall(false) //是否支持静默安装
                .setIUpdateHttpService(new OKHttpUpdateHttpService()) //这个必须设置！实现网络请求功能。
                .init(getApplication()); //这个必须初始化

        //注意不要在自定义构建UpdateManager中调用init方法
    }

    private void initXHttp() {
        XHttpSDK.init(getApplication());
        XHttpSDK.debug("XHttp");
        // The timeout is given in milliseconds: 20 * 1000 is 20 seconds.
        XHttp.getInstance().setTimeout(20 * 1000);
    }

    private void hwPush() {
        // The token request runs on a new thread so the blocking call stays off the main thread;
        // failures are only logged.
        new Thread() {
            @Override
            public void run() {
                try {
                    String token = HmsInstanceId.getInstance(mActivity).getToken("YOUR_HMS_APP_ID", "HCM");
                    // Only a non-empty token is sent to the server, with push type 2.
                    if (!TextUtils.isEmpty(token)) {
                        Log.e(TAG, "【华为】获取token成功");
                        UserWebService.getInstance().renewPush(true, token, 2, new RenewPushTaskCallback());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getToken failed.", e);
                }
            }
        }.start();
    }

    /**
     * A logged-in user reaches the push target after LAUNCH_DELAY, or has "nav_to_push" recorded
     * while an update holds navigation; a user who is not logged in is sent to the login runnable
     * after the same delay.
     */
    private void pushNotifyJump() {
        AppHelper appHelper = AppHelper.getInstance();
        if (appHelper.existLoginUser()) {
            Log.v("notify_jump", "用户已经登陆调用startHomeActivityWithUrl");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isNav == false) {
                        navToWhere = "nav_to_push";
                    } else {
                        ActivityNav.home().startHomeActivityFromPush(mActivity, mMessageId, mMsgType);
                        finish();
                    }

                }
            }, LAUNCH_DELAY);
        } else {
            Log.v("notify_jump", "用户尚未登录，直接跳转登录页");
            //进入登录页面
            mHandler.postDelayed(mNavToLoginRunnable, LAUNCH_DELAY);
        }
    }

    /**
     * Reads the extras from getIntent rather than the parameter; a non-empty message id marks a
     * notification launch and schedules pushNotifyJump before returning true; the type defaults to
     * 0.
     */
    private boolean isOtherNotificationClick(Intent intent) {
        //第三方发起推送，点击跳转
        mMessageId = (String) getIntent().getSerializableExtra(CLICK_NOTIFY_BAR_MESSAGE_ID);
        mMsgType = getIntent().getIntExtra(CLICK_NOTIFY_BAR_MESSAGE_TYPE, 0);
        if (MyTextUtils.isNotEmpty(mMessageId)) {
            //如果messageid不为空，则是通知栏点击
            pushNotifyJump();
            return true;
        }
        return false;
    }

    /**
     * Only an ACTION_VIEW intent whose data host is exactly "ktrhost" counts as an external open;
     * for example a view intent with any other host, or with no data, falls through to
     * normalLaunch.
     */
    private void otherAppLaunch(Intent intent) {
        LaunchMode launchMode = LaunchMode.NOAMAL;
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {//确定请求
                String host = uri.getHost();
                if ("ktrhost".equals(host)) {
                    launchMode = LaunchMode.OUTTER_OPEN;
                }
            }
        }
        switch (launchMode) {
            case OUTTER_OPEN:
                openLaunch(intent);//跳转唤醒
                break;
            default:
                normalLaunch();
                break;
        }

    }

    /**
     * Reached only with non-null data, as otherAppLaunch checks it; the path must be exactly
     * "/open", and a URL that DorsaLiaDataUtils accepts is forwarded with message type 0, otherwise
     * the normal launch runs.
     */
    void openLaunch(Intent intent) {
        Uri uri = intent.getData();
        if ("/open".equals(uri.getPath())) {
            if (DorsaLiaDataUtils.isDorsaLiaUrl(uri.toString())) {
                notifyJump(0, uri.toString());
            } else {
                normalLaunch();
            }
        } else {
            // Any other path is treated as bad input: a failure toast, then the activity ends.
            ToastUtils.showFailure(this, getString(R.string.param_error));
            finish();
        }
    }

    /**
     * For a logged-in user, user info and the car list are requested without callbacks while the
     * ad flow starts; otherwise the login page follows after LAUNCH_DELAY.
     */
    void normalLaunch() {
        if (AppHelper.getInstance().existLoginUser()) {
            //获取用户及车辆信息
            UserWebService.getInstance().getUserInfo(true, null);
            CarWebService.getInstance().getCarLst(true, null);

            showAdOrGoHome();
        } else {
            mHandler.postDelayed(mNavToLoginRunnable, LAUNCH_DELAY);
        }
    }

    /**
     * Unlike the other routes this one starts the home page at once, without the delay or the
     * isNav check, and clears the cached push entity for the current user before finishing.
     */
    public void notifyJump(final int msgType, final String jumpUrl) {

        AppHelper appHelper = AppHelper.getInstance();
        if (appHelper.existLoginUser()) {
            Log.v("notify_jump", "用户已经登陆调用startHomeActivityWithUrl");
            ActivityNav.home().startHomeActivityWithExtraData(this, msgType, jumpUrl, "jump_mode_outter_open",
                    IntentExtra.getIsDismissLockScreen(getIntent()));
            // 清除本地缓存的pushEntity
            AppSharedPreferencesUtils.clearPushEntity(mActivity, getLoginUserId());
            finish();
        } else {
            Log.v("notify_jump", "用户尚未登录，直接跳转登录页");
            //进入登录页面
            mHandler.postDelayed(mNavToLoginRunnable, LAUNCH_DELAY);
        }
    }

    /**
     * Two paths race here: the ad request callback and a fallback timer at LAUNCH_DELAY, which
     * navigates only if no displayable ad was confirmed by then.
     */
    void showAdOrGoHome() {
        // 请求启动广告
        Log.e(tag, "启动广告===发起请求");
        final long startGetTime = System.currentTimeMillis();
        CarWebService.getInstance().getStartAd(true, new MyAppServerCallBack<ArrayList<StartAd>>() {
            @Override
            public void onSucceed(ArrayList<StartAd> data) {
                // A response that arrives after the user pressed skip is dropped, so it cannot
                // reopen the ad.
                if (mAdCanceled) {
                    return;
                }
                if (data != null && data.size() > 0) {
                    Log.e(tag, "启动广告===请求成功");
                    // Only the first ad in the list is considered.
                    StartAd ad = data.get(0);
                    if (mAppHelper.getAdvertisingController().isDisplayAD(ad)) {//判断广告是否可展示
                        //获取广告配置成功
                        Log.e(tag, "启动广告===已经缓存");
                        isGetAdConfigSuccess = true;
                        mLoadAdRunnable.mStartAd = ad;
                        long curTime = System.currentTimeMillis();
                        // The wait is reduced by the request time so the ad shows about
                        // LAUNCH_DELAY after the request began; for example a 500 ms response is
                        // posted with 2000 - 500 = 1500 ms, and a response slower than 2000 ms
                        // gives a negative delay, which runs at once.
                        mHandler.postDelayed(mLoadAdRunnable, LAUNCH_DELAY - (curTime - startGetTime));
                    } else {
                        Log.e(tag, "启动广告===缓存新广告");
                        // When the ad is not ready to display, it is downloaded for a later launch
                        // and this launch is left to the fallback timer.
                        AppHelper.getInstance().getAdvertisingController().savePicToFile(ad.picUrl, new AdvertisingDownloadTaskCallback());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.e(tag, "启动广告===请求失败" + message);
            }

            @Override
            public void onFailed(Throwable e) {
                Log.e(tag, "启动广告===请求失败== 网络异常");
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Does nothing if the ad was canceled or a displayable ad was found, since the
                // skip button or the ad countdown then owns navigation.
                if (!mAdCanceled) {
                    if (!isGetAdConfigSuccess) {
                        //获取广告失败
                        if (AppHelper.getInstance().existLoginUser()) {
                            mHandler.post(mNavToHomeRunnable);
                        } else {
                            mHandler.post(mNavToLoginRunnable);
                        }
                    }
                }
            }
        }, LAUNCH_DELAY);
    }

    /**
     * The flag makes a late ad response return early, removing the runnable stops a pending ad
     * from appearing, and canceling the timer stops its onFinish navigation.
     */
    private void cancelAd() {
        mAdCanceled = true;
        mHandler.removeCallbacks(mLoadAdRunnable);
        if (null != mCountTimer) {
            mCountTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending runnable keeps delayed navigation from starting activities after
        // this one is destroyed.
        mHandler.removeCallbacks(mNavToLoginRunnable);
        mHandler.removeCallbacks(mNavToHomeRunnable);
        mHandler.removeCallbacksAndMessages(null);
        cancelAd();
        System.gc();
    }

    /**
     * Kept as one shared instance so removeCallbacks can withdraw it from the handler.
     */
    private Runnable mNavToLoginRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "用户未登录，跳转到登录页（首页未登录状态）");
            navToLogin();
        }
    };

    /**
     * While an update holds navigation, only the destination is recorded; otherwise the login page
     * opens and this activity finishes.
     */
    void navToLogin() {
        if (isNav == false) {
            navToWhere = "nav_to_login";
        } else {
            if (mClickWebJump) {
                return;
            }
            ActivityNav.user().startLogin(mActivity, null);
            finish();
        }

    }

    /**
     * Skip button: the ad is canceled first so its countdown cannot navigate a second time, then
     * the user is routed by login state.
     */
    @OnClick(R.id.jump)
    void jump() {
        cancelAd();
        if (mClickWebJump) {
            return;
        }
        if (AppHelper.getInstance().existLoginUser()) {
            navToHome();
        } else {
            navToLogin();
        }
    }

    /**
     * Holds the ad chosen in showAdOrGoHome; run shows the locally saved image, wires its click
     * handling and starts the countdown that ends in navigation.
     */
    private class LoadAdRunnable implements Runnable {
        private StartAd mStartAd;

        @Override
        public void run() {
            ViewUtils.visible(mAdLayout);
            // The local file name is the MD5 hex of the picture URL plus ".png", inside the ad
            // save directory.
            String adAddress = DigestUtils.md5Hex(mStartAd.picUrl) + ".png";
            File file = new File(LocalFliePathConfig.getADSavePath() + File.separator + adAddress);
            mAdImg.setImageURI(Uri.fromFile(file));
            mAdImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelAd();
                    mHandler.removeCallbacks(mNavToHomeRunnable);
                    mHandler.removeCallbacks(mNavToLoginRunnable);
                    // For any source other than 2, a logged-in user gets the home page with the
                    // ad's web page opened on top of it, and otherwise the login page; source 2
                    // opens the ad URL through a chooser instead.
                    if (mStartAd.source != 2) {
                        if (AppHelper.getInstance().existLoginUser()) {
                            ActivityNav.home().startHomeActivity(mActivity, true);
                            ActivityNav.common().startCommonWebView(mActivity, mStartAd.url, null);
                            finish();
                        } else {
                            ActivityNav.user().startLogin(mActivity, null);
                            finish();
                        }
                    } else {
                        Uri uri = Uri.parse(mStartAd.url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mActivity.startActivity(Intent.createChooser(intent, "请选择"));

                        // This activity stays alive in that case, and the flag makes onResume
                        // restart the countdown when the user returns.
                        mIsJumpToOutLine = true;
                    }
                    // TODO 在这个位置，不要finish()掉本界面，否则返回不会走onResume()
                }
            });
            if (!mAdCanceled) {
                mCountdownTxv.setText(String.valueOf(mAdDisplayDur / 1000));
                // The extra 100 ms keeps the integer division on the shown seconds from dropping
                // early: 4100 ms displays 4, 3, 2 and 1 on the ticks, then onFinish shows 0 and
                // navigates.
                mCountTimer = new CountDownTimer(mAdDisplayDur + 100, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mCountdownTxv.setText(String.valueOf(millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        mCountdownTxv.setText(String.valueOf(0));
                        if (AppHelper.getInstance().existLoginUser()) {
                            navToHome();
                        } else {
                            navToLogin();
                        }
                    }
                };
                mCountTimer.start();
            }
        }
    }

    /**
     * Shared instance so navToHome and onDestroy can remove it from the handler.
     */
    private Runnable mNavToHomeRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "用户已登录，跳转到首页，帐户信息：" + AppHelper.getInstance().getUserData().getLoginUserData());
            navToHome();
        }
    };

    /**
     * While an update holds navigation, only "nav_to_home" is recorded; otherwise any pending home
     * runnable and the ad are canceled so navigation cannot repeat, and the home page opens with
     * the launch url.
     */
    private void navToHome() {
        if (isNav == false) {
            navToWhere = "nav_to_home";
        } else {
            mHandler.removeCallbacks(mNavToHomeRunnable);
            cancelAd();
            ActivityNav.home().startHomeActivity(mActivity, url);
            finish();
        }

    }

    private enum LaunchMode {
        NOAMAL,
        OUTTER_OPEN,
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so unread counts and notification-bar
        // messages are cleared whenever this screen is shown.
        NotifyManager.clearUnreadMsgNumber();
        // 删除所有的消息栏消息
        AppHelper.getInstance().getNotificationController().cancelAllNotifications();

        //广告页调取其他浏览器，返回app重启广告页
        if (mIsJumpToOutLine) {
            mIsJumpToOutLine = false;
            mAdCanceled = false;
            int time = Integer.parseInt(mCountdownTxv.getText().toString());
            mCountTimer = new CountDownTimer(time * 1000 + 100, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mCountdownTxv.setText(String.valueOf(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    mCountdownTxv.setText(String.valueOf(0));
                    if (AppHelper.getInstance().existLoginUser()) {
                        navToHome();
                    } else {
                        navToLogin();
                    }
                }
            }.start();
        }
    }

    @Override
    protected boolean getTranslate() {
        return true;
    }

    /**
     * The update prompt ends (the user put the update off, or its download finished): the held
     * navigation goes on.
     */
    public void onEventMainThread(UpdateEntity updateEntity) {
        doNext();
    }

    /**
     * Does nothing unless navigation is held; isNav is set true before replaying navToWhere so
     * navToHome and navToLogin navigate instead of recording again, and an unknown or empty value
     * only re-enables navigation.
     */
    public void doNext(){
        if(isNav == true){
            return;
        }

        isNav = true;
        switch (navToWhere){
            case "nav_to_push":
                ActivityNav.home().startHomeActivityFromPush(mActivity, mMessageId, mMsgType);
                finish();
                break;
            case "nav_to_home":
                navToHome();
                break;
            case "nav_to_login":
                navToLogin();
                break;
        }
    }
}
