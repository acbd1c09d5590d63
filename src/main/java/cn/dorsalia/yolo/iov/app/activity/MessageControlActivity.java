/*
 * Shows a screen of checkboxes, one per message type, that turn message notifications on or off on
 * the server. On creation it binds the views, creates the blocking dialog and fetches the current
 * switch states, which intiView copies onto the boxes. Each box click sends that box's type code
 * and new state through upSwitch. If that request errors or fails, error flips the same box back.
 * intiView, error and the click handlers each repeat the same type-to-box table, so a change to
 * one code must be made in all three places.
 */
package cn.dorsalia.yolo.iov.app.activity;

import android.os.Bundle;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.ui.BlockDialog;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.webserver.UserWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.user.MessageSwitch;
import cn.dorsalia.yolo.iov.app.webserver.task.SetMessageSwitchTask;

import java.util.ArrayList;

/**
 * 消息开关  activity
 */
public class MessageControlActivity extends BaseActivity {
    /**
     * Each box below stands for one message type code; the codes live in intiView, error and the
     * click handlers, not here.
     */
    @BindView(R.id.wu_rao)
    CheckBox wu_rao;
    
    @BindView(R.id.xi_tong)
    CheckBox xi_tong;
    
    @BindView(R.id.dian_huo)
    CheckBox dian_huo;
    
    @BindView(R.id.xing_chen)
    CheckBox xing_chen;
    
    @BindView(R.id.everday_xing_chen)
    CheckBox everday_xing_chen;
    
    @BindView(R.id.peng_zhuang)
    CheckBox peng_zhuang;
    
    @BindView(R.id.huo_dong)
    CheckBox huo_dong;
    
    @BindView(R.id.yun_wei)
    CheckBox yun_wei;
    
    @BindView(R.id.gao_jing)
    CheckBox gao_jing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_control);
        bindHeaderView();
        // Binding must happen before getSwitch, because its callback writes to these fields.
        ButterKnife.bind(this);
        // Created before getSwitch, which shows it at once.
        mBlockDialog = new BlockDialog(mActivity);
        getSwitch();
    }

    /**
     * 获取开关状态
     */
    private void getSwitch() {
        // Shown for the length of the request; every callback below dismisses it first, whatever
        // the outcome.
        mBlockDialog.show();
        UserWebService.getInstance().messageSwitch(true,new MyAppServerCallBack<ArrayList<MessageSwitch>>() {
            @Override
            public void onSucceed(ArrayList<MessageSwitch> response) {
                mBlockDialog.dismiss();
                // A null or empty list leaves every box at its layout default.
                if (response != null && (!response.isEmpty())) {
                    intiView(response);
                }
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, errMsg);
            }

            @Override
            public void onFailed(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    /**
     * 刷新界面
     * @param response 开关信息
     */
    private void intiView(ArrayList<MessageSwitch> response) {
        // Entries are applied in order, so if the list repeats a type the last entry wins; a type
        // with no case, such as 6, is skipped.
        for (MessageSwitch msgSwitch : response) {
            switch (msgSwitch.msgType) {
                case 0:
                    wu_rao.setChecked(msgSwitch.isCheck());
                    break;
                case 1:
                    xi_tong.setChecked(msgSwitch.isCheck());
                    break;
                case 2:
                    yun_wei.setChecked(msgSwitch.isCheck());
                    break;
                case 3:
                    dian_huo.setChecked(msgSwitch.isCheck());
                    break;
                case 4:
                    xing_chen.setChecked(msgSwitch.isCheck());
                    break;
                case 5:
                    everday_xing_chen.setChecked(msgSwitch.isCheck());
                    break;
                case 7:
                    peng_zhuang.setChecked(msgSwitch.isCheck());
                    break;
                case 8:
                    huo_dong.setChecked(msgSwitch.isCheck());
                    break;
                case 9:
                    gao_jing.setChecked(msgSwitch.isCheck());
                    break;
            }
        }
    }

    @OnClick(R.id.wu_rao)
    void wu_rao() {
        // Android toggles the CheckBox before the click reaches this handler, so isChecked is
        // already the new state: a box just ticked sends 1, a box just cleared sends 0.
        upSwitch(0, wu_rao.isChecked() ? 1 : 0);
    }

    @OnClick(R.id.xi_tong)
    void xi_tong() {
        upSwitch(1, xi_tong.isChecked() ? 1 : 0);
    }

    @OnClick(R.id.dian_huo)
    void dian_huo() {
        upSwitch(3, dian_huo.isChecked() ? 1 : 0);
    }

    @OnClick(R.id.xing_chen)
    void xing_chen() {
        upSwitch(4, xing_chen.isChecked() ? 1 : 0);
    }

    @OnClick(R.id.everday_xing_chen)
    void everday_xing_chen() {
        upSwitch(5, everday_xing_chen.isChecked() ? 1 : 0);
    }

    @OnClick(R.id.peng_zhuang)
    void peng_zhuang() {
        upSwitch(7, peng_zhuang.isChecked() ? 1 : 0);
    }

    @OnClick(R.id.huo_dong)
    void huo_dong() {
        upSwitch(8, huo_dong.isChecked() ? 1 : 0);
    }

    @OnClick(R.id.yun_wei)
    void yun_wei() {
        upSwitch(2, yun_wei.isChecked() ? 1 : 0);
    }

    @OnClick(R.id.gao_jing)
    void gao_jing() {
        upSwitch(9, gao_jing.isChecked() ? 1 : 0);
    }

    /**
     * 设置开关状态
     */
    private void upSwitch(final int msgType, int isSwitchOn) {
        // Unlike getSwitch, success changes nothing on screen, since the box already shows the
        // state that was sent.
        mBlockDialog.show();
        UserWebService.getInstance().messageSwitch(true,msgType, isSwitchOn, new MyAppServerCallBack<SetMessageSwitchTask.ResJO>() {
            @Override
            public void onSucceed(SetMessageSwitchTask.ResJO response) {
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, errMsg);
                // msgType is final so this callback can read it and revert the box that started
                // the request.
                error(msgType);
            }

            @Override
            public void onFailed(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
                error(msgType);
            }
        });
    }

    /**
     * 开关失败，状态还原
     * @param msgType 消息类型
     */
    private void error(int msgType) {
        //请求失败，状态翻转回去
        switch (msgType) {
            // Inverting works because the box still holds the value that was sent: a box ticked to
            // send 1 is cleared back to 0 when that request fails.
            case 0:
                wu_rao.setChecked(!wu_rao.isChecked());
                break;
            case 1:
                xi_tong.setChecked(!xi_tong.isChecked());
                break;
            case 2:
                yun_wei.setChecked(!yun_wei.isChecked());
                break;
            case 3:
                dian_huo.setChecked(!dian_huo.isChecked());
                break;
            case 4:
                xing_chen.setChecked(!xing_chen.isChecked());
                break;
            case 5:
                everday_xing_chen.setChecked(!everday_xing_chen.isChecked());
                break;
            case 7:
                peng_zhuang.setChecked(!peng_zhuang.isChecked());
                break;
            case 8:
                huo_dong.setChecked(!huo_dong.isChecked());
                break;
            case 9:
                gao_jing.setChecked(!gao_jing.isChecked());
                break;
        }
    }
}
