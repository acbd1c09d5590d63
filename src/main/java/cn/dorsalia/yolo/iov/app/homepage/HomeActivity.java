/*
 * Hosts the four-tab home screen. onCreate requests user and car data, reports a push-notification
 * click, may show an insurance dialog, then builds the fragments and wires each tab so that
 * checking it swaps the visible fragment. Popup ads are fetched by ad(), cached, and posted on the
 * global event bus. onEventMainThread receives them, and showAd loads the HTML into the overlay
 * web view unless that dialog is on screen. nowFragment tracks the visible fragment for resume
 * callbacks and for forwarding activity results.
 */
package cn.dorsalia.yolo.iov.app.homepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.ZoomApplication;
import cn.dorsalia.yolo.iov.app.homepage.fragment.MessageFragment;
import cn.dorsalia.yolo.iov.app.homepage.fragment.MineFragment;
import cn.dorsalia.yolo.iov.app.homepage.fragment.NewYiBiaoFragment;
import cn.dorsalia.yolo.iov.app.homepage.fragment.ServiceFragment;
import cn.dorsalia.yolo.iov.app.push.PushManager;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.eventbus.EventBusManager;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.ui.MainTab;
import cn.dorsalia.yolo.iov.app.ui.MainTabBar;
import cn.dorsalia.yolo.iov.app.util.AdUtils;
import cn.dorsalia.yolo.iov.app.util.AppSharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.util.DialogUtils;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.CarWebService;
import cn.dorsalia.yolo.iov.app.webserver.UserWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.PopUp;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;
import cn.dorsalia.yolo.iov.app.widget.MyWebView;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.main_tab) MainTabBar mTabBar;
    @BindView(R.id.webView)
    MyWebView mWebView;
    /**
     * Order must match the tab order in the bar, because a tab's child index is used directly as
     * the index into this list.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Set in initFragment and changeFragment; onActivityResult dereferences it without a null
     * check.
     */
    private Fragment nowFragment;

    private NewYiBiaoFragment yiBiaoFragment;
    private MessageFragment messageFragment;
    private ServiceFragment serviceFragment;
    private MineFragment mineFragment;

    /**
     * Maps a newly checked tab to the fragment at the same index; unchecking is ignored.
     */
    private class TabChangeListener implements MainTab.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(MainTab view, boolean isChecked) {
            if (isChecked) {
                int index = mTabBar.getIndexOfChild(view);
                // getIndexOfChild gives -1 when the view is not a child of the bar, so nothing is
                // switched then.
                if (index != -1) {
                    Fragment fragment = fragmentList.get(index);
                    changeFragment(nowFragment, fragment);
                }
            }
        }
    }

    /**
     * Clicking an already checked tab does nothing, so the current fragment is not hidden and
     * shown again.
     */
    private class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MainTab tab = (MainTab) v;

            if (!tab.isChecked()) {
                tab.toggle();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        // Both requests start here; their results are not handled in this class.
        UserWebService.getInstance().getUserInfo(true, null);
        CarWebService.getInstance().getCarLst(true, null);

        Intent intent = getIntent();
        final String msgId = IntentExtra.getPushMessageId(intent);
        IntentExtra.getPushMessageType(intent);
        // The click is reported only when the launching intent carried a push message id.
        if (MyTextUtils.isNotEmpty(msgId)) {
            PushManager.pushNotifyClick(mActivity, msgId);
        }

        // Hiding the web view on the page's close action also matters to showAd, which returns
        // early while the view is visible.
        mWebView.setMyWebCallback(new MyWebView.MyWebCallback() {
            @Override
            public void closeAd() {
                ViewUtils.gone(mWebView);
            }
        });

        // Looks up the logged-in user's car in the cached car list; with no car, no dialog is
        // shown.
        final CarInfoEntity carInfoEntity = AppHelper.getInstance().getCarListData().getCar(getLoginUserId());
        if (carInfoEntity != null && carInfoEntity.isNeedInsurance()) {
            String msg = "尊敬的用户为了保障您的权益，请在" + carInfoEntity.getActInsuranceLimitDay()
                    + "前激活盗抢保障服务，逾期未激活您将无法再享受到盗抢保障服务。";
            // Kept in a field so showAd can hold back ads while this dialog is on screen.
            daoQiangXianDialog = DialogUtils.showTwoBtn(mActivity
                    , getResources().getString(R.string.lovely_tip)
                    ,
                    msg
                    , "稍后", "立即激活"
                    , true
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // The positive button only dismisses; the negative one dismisses
                                // and opens the DAO_QIANG_XIAN web page with 3 and this car's id.
                                case AlertDialog.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    break;
                                case AlertDialog.BUTTON_NEGATIVE:
                                    dialog.dismiss();

                                    ActivityNav.common().startCommonWebView(mActivity, WebViewUrl
                                            .DAO_QIANG_XIAN, 3, carInfoEntity
                                            .getCarId(), null);
                                    break;
                            }
                        }
                    });
        }

        // The flag is read once and then reset, so only this creation skips checkProtect; later
        // creations run it.
        if (!ZoomApplication.isLoginByCodeOrPsw)
            checkProtect(true);
        ZoomApplication.isLoginByCodeOrPsw = false;
        // Runs before initFragment and addBarChangeListener, so any check change it causes reaches
        // no listener while fragmentList is still empty.
        mTabBar.setCurrentTabBar(0);

        initFragment();
        addBarChangeListener();

        setStatusColor(mActivity, getTranslate(), true, R.color.white);

        // Type 1 with showDialog true, so a returned popup can be posted and shown at once.
        ad(true, 1);
    }

    /**
     * Only the first fragment is put in the container now; the others are added on their first
     * selection in changeFragment.
     */
    private void initFragment() {
        yiBiaoFragment = NewYiBiaoFragment.newInstance();

        messageFragment = MessageFragment.newInstance();
        serviceFragment = ServiceFragment.newInstance();
        mineFragment = MineFragment.newInstance();

        fragmentList.add(yiBiaoFragment);
        fragmentList.add(messageFragment);
        fragmentList.add(serviceFragment);
        fragmentList.add(mineFragment);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        //初始化fragment
        transaction.replace(R.id.home_content, yiBiaoFragment);
        // replace clears anything already in the container, so only the first fragment is present
        // at start.
        transaction.commit();
        nowFragment = yiBiaoFragment;
    }

    private void addBarChangeListener() {
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            MainTab tab = (MainTab) mTabBar.getChildAt(i);
            tab.setOnClickListener(new TabClickListener());
            tab.setOnCheckedChangeListener(new TabChangeListener());
        }
    }

    /**
     * Sets the status bar for the target fragment and switches fragments without destroying the
     * one being left.
     */
    private void changeFragment(Fragment from, Fragment to) {
        if (nowFragment != to) {
            nowFragment = to;
        }

        // Only MineFragment passes false as the third argument; the other three fragments use the
        // same call as onCreate.
        if (to instanceof ServiceFragment) {
            setStatusColor(mActivity, getTranslate(), true, R.color.white);
        } else if (to instanceof MineFragment) {
            setStatusColor(mActivity, getTranslate(), false, R.color.white);
        } else if (to instanceof MessageFragment) {
            setStatusColor(mActivity, getTranslate(), true, R.color.white);
        } else if (to instanceof NewYiBiaoFragment) {
            setStatusColor(mActivity, getTranslate(), true, R.color.white);
        }

        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Each fragment is added once and only hidden afterwards, so it keeps its state. Example:
        // the first switch to Message hides the first fragment and adds Message; going back hides
        // Message and shows the first fragment again.
        if (!to.isAdded()) {    // 先判断是否被add过
            transaction.hide(from).add(R.id.home_content, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
        }
    }

    /**
     * Always true; every setStatusColor call in this class passes this value.
     */
    @Override
    protected boolean getTranslate() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the visible fragment it is shown again; ServiceFragment gets no such call here.
        if (nowFragment == yiBiaoFragment) {
            yiBiaoFragment.onVisible();
        } else if (nowFragment == messageFragment) {
            messageFragment.onVisible();
        } else if (nowFragment == mineFragment) {
            mineFragment.onVisible();
        }
    }

    /**
     * Assigned only when the insurance dialog is created in onCreate, so it stays null otherwise.
     */
    private Dialog daoQiangXianDialog;

    /**
     * @param showDialog 是否显示对话框
     */
    public void ad(final boolean showDialog, final int type) {
        // Fetches popups and caches the first one for the logged-in user with the given type. When
        // AdUtils.savePopAd returns true and showDialog is set, the stored popup for this user is
        // read back, stamped with the type and posted to onEventMainThread. An empty or null list,
        // an error or a failure does nothing.
        CarWebService.getInstance().getPopUp(true, new MyAppServerCallBack<ArrayList<PopUp>>() {
            @Override
            public void onSucceed(final ArrayList<PopUp> data) {
                if (data != null && data.size() > 0) {
                    // Caching and posting are run on the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //广告加入缓存中
                            boolean isGuoCi = AdUtils.savePopAd(mActivity, getLoginUserId(), data.get
                                    (0), type);
                            if (isGuoCi && showDialog) {
                                PopUp popUp = AppSharedPreferencesUtils.getPopUp(mActivity,
                                        getLoginUserId());
                                // The type decides in onEventMainThread whether the ad is shown.
                                popUp.type = type;
                                EventBusManager.global().post(popUp);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Type 1 is always passed to showAd; type 2 only when opportunity is 2; any other type is
     * ignored.
     */
    public void onEventMainThread(PopUp popUp) {
        if (popUp != null) {
            switch (popUp.type) {
                case 1: {
                    showAd(popUp);
                    break;
                }
                case 2: {
                    //只针对type为2
                    if (popUp.opportunity == 2) {
                        showAd(popUp);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Shows an ad only when the overlay is hidden, radio is above zero and the insurance dialog is
     * absent or closed. Each display lowers radio by one and saves it, so a popup with radio 2 can
     * show twice across calls, then stops at 0.
     */
    private void showAd(PopUp up) {
        if (mWebView.getVisibility() == View.VISIBLE)
            return;
        if (up.radio > 0) {
            //如果没有显示直接强限险弹框直接显示广告
            if (daoQiangXianDialog == null || !daoQiangXianDialog.isShowing()) {
                // The HTML string is loaded directly, with no base URL and no history URL.
                mWebView.loadDataWithBaseURL(null, up.html, "text/html", "utf-8", null);
                ViewUtils.visible(mWebView);
                up.radio--;
                //更新轮播次数
                AppSharedPreferencesUtils.savePopUp(mActivity, getLoginUserId(), up);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the visible fragment; hidden fragments do not receive them.
        nowFragment.onActivityResult(requestCode, resultCode, data);
    }

    String adHtml = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head>\n" +
            "\t<title>1</title>\n" +
            "\t<meta name=\"viewport\"\n" +
            "\tcontent=\"width=device-width, initial-scale=1.0,maximum-scale=1.0, minimum-scale=1.0, user-scalable=no, viewport-fit=cover\"><script language=\"javascript\">\n" +
            "\n" +
            "\t\tvar u = navigator.userAgent;\n" +
            "        var isAndroid = u.indexOf('Android') > -1 || u.indexOf('Adr') > -1; //android终端\n" +
            "\n" +
            "        function bus(json) {//总线\n" +
            "\n" +
            "        \tif (!isAndroid) {\n" +
            "        \t\twindow.webkit.messageHandlers.dorsalia_jsapi.postMessage(json);\n" +
            "        \t} else {\n" +
            "        \t\twindow.AndroidAPI.dorsalia_jsapi(JSON.stringify(json));\n" +
            "        \t}\n" +
            "\n" +
            "        }\n" +
            "\n" +
            "        function ccc ()\n" +
            "        {\n" +
            "        \tbus({'type':'dorsalia_close_ad'})\n" +
            "        }\n" +
            "\n" +
            "    </script>\n" +
            "</head>\n" +
            "<body style='background-color: rgba(22,212,45,.2);'>\n" +
            "\t广告1\n" +
            "\t<p style='height: 200px'>\n" +
            "\t\t<a href='javascript:void(0);' onclick='ccc()'>关闭</a>\n" +
            "\t</p>\n" +
            "</body>\n" +
            "</html>";
}
