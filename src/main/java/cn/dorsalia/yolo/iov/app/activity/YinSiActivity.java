/*
 * Privacy screen with two bound checkboxes and four clickable rows. One row opens the permission
 * overview screen through ActivityNav. The other three each open the shared web view screen with a
 * fixed WebViewUrl constant and null as the third argument. All navigation goes through
 * ActivityNav, which is given this activity as the starting context.
 */
package cn.dorsalia.yolo.iov.app.activity;

import android.os.Bundle;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;

public class YinSiActivity extends BaseActivity {


    @BindView(R.id.ge_xing)
    CheckBox mGeXing;
    @BindView(R.id.yan_zheng)
    CheckBox mYanZheng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yin_si);
        bindHeaderView();
        ButterKnife.bind(this);
    }


    @Override
    protected boolean getTranslate() {
        return true;
    }

    @OnClick(R.id.quan_xian)
    void quan_xian() {
        // Opens the screen that lists the camera, storage and location permission state.
        ActivityNav.user().startSysPerManagerActivity(mActivity);
    }

    @OnClick(R.id.yin_si_simple)
    void yinsiSimple() {
        // Each of the three web rows differs only in the URL constant it passes; the null third
        // argument is the same for all of them.
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.YIN_SI_MENT_SIMPLE, null);
    }

    @OnClick(R.id.auth_explain)
    void auth_explain() {
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.APP_AUTH_DESCRIPTION, null);
    }

    @OnClick(R.id.third_list)
    void third_list() {
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.THIRD_PARTY_SHARE_LIST, null);
    }

    private void error(CheckBox cb) {
        cb.setChecked(!cb.isChecked());
    }
}
