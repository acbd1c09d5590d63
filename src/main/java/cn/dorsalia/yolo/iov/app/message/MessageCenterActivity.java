/*
 * Shows a message hub: unread dots for order and account messages, two text previews, and comment
 * and like counters. These are refreshed from two server calls every time the screen returns to
 * the foreground. Each entry opens a message list, a web page or the push settings screen. Tapping
 * an entry clears its dot or resets its counter locally, without waiting for a new fetch. The
 * blocking dialog is tied only to the first request.
 */
package cn.dorsalia.yolo.iov.app.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.ui.CountIcon;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.UserWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.task.MsgCenter2Task;
import cn.dorsalia.yolo.iov.app.webserver.task.MsgCenterTask;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;

public class MessageCenterActivity extends BaseActivity {

    @BindView(R.id.account_dot)
    View accountDot;
    @BindView(R.id.order_dot)
    View orderDot;
    @BindView(R.id.content_1)
    TextView content1;
    @BindView(R.id.content_2)
    TextView content2;
    @BindView(R.id.pl_count)
    CountIcon plCount;
    @BindView(R.id.zan_count)
    CountIcon zanCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        bindHeaderView();
        ButterKnife.bind(this);
        setRightIcon(R.drawable.icon_shezhi);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here means every return to the screen re-reads the dots and counts, which
        // replaces the local resets done by the click handlers.
        getData();
    }

    private void getData(){
        mBlockDialog.show();
        // Only this first request shows and dismisses the blocking dialog; the second request
        // below updates the counters without it.
        UserWebService.getInstance().msgCenter(true, new MyAppServerCallBack<MsgCenterTask.ResJO>() {
            @Override
            public void onSucceed(MsgCenterTask.ResJO data) {
                mBlockDialog.dismiss();
                if (data != null){
                    // A count above zero shows the dot: noReadOrderMsg 3 gives VISIBLE, and 0
                    // gives GONE, so the space is released when nothing is unread.
                    orderDot.setVisibility(data.noReadOrderMsg>0?View.VISIBLE:View.GONE);
                    accountDot.setVisibility(data.noReadAcountMsg>0?View.VISIBLE:View.GONE);
                    content1.setText(data.carDvcMsg);
                    content2.setText(data.secMsg);
                }
            }

            @Override
            public void onError(int errorCode, String errorText) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity,errorText);
            }

            @Override
            public void onFailed(Throwable t) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
        UserWebService.getInstance().msgCenter2(true, new MyAppServerCallBack<MsgCenter2Task.ResJO>() {
            @Override
            public void onSucceed(MsgCenter2Task.ResJO data) {
                // The counters change only when the reply is present, has a success code and
                // carries a data object; otherwise they keep their last values.
                if (data != null && data.isSuccessCode() && data.data != null){
                    plCount.setText(data.data.articleCommentCount);
                    zanCount.setText(data.data.articleLikeCount);
                }
            }

            @Override
            public void onError(int errorCode, String errorText) {
                ToastUtils.showFailure(mActivity,errorText);
            }

            @Override
            public void onFailed(Throwable t) {
                ToastUtils.showError(mActivity);
            }
        });
    }

    @OnClick(R.id.header_right_icon)
    void setting(){
        ActivityNav.user().starMessageAndPushActivity(mActivity);
    }

    @OnClick(R.id.order)
    void order(){
        // The list screen is told which kind to show by the number passed: 2 here, 0 for
        // car_message and 1 for mi_shu.
        ActivityNav.user().startMessageListActivity(mActivity,2);
        // Hides the dot right away; the next onResume fetch sets it again from the server's count.
        ViewUtils.gone(orderDot);
    }

    @OnClick(R.id.account)
    void account(){
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.ACCOUNT_CHANGES,null);
        ViewUtils.gone(accountDot);
    }

    @OnClick(R.id.ping_lun)
    void ping_lun(){
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.COMMENT,null);
        // Resets the counter to 0 on tap; the next onResume fetch overwrites it with the server's
        // count.
        plCount.setText("0");
    }

    @OnClick(R.id.zan)
    void zan(){
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.PRAISE,null);
        zanCount.setText("0");
    }

    @OnClick(R.id.car_message)
    void car_message(){
        ActivityNav.user().startMessageListActivity(mActivity,0);
    }

    @OnClick(R.id.mi_shu)
    void mi_shu(){
        ActivityNav.user().startMessageListActivity(mActivity,1);
    }

}
