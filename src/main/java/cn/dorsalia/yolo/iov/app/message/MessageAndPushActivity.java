/*
 * Shows five notification switches as checkboxes, loads their state from the server when the
 * screen opens, and sends each change back as the user taps a box. Each box maps to a fixed
 * message type code (99, 0, 11, 12, 13). That mapping is shared by intiView, the click handlers
 * and error, so the three tables must stay in step. A blocking dialog covers every request and is
 * dismissed on all three callback paths. When an update fails, error flips the box back and so
 * undoes the tap.
 */
package cn.dorsalia.yolo.iov.app.message;

import android.os.Bundle;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.webserver.UserWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.user.MessageSwitch;
import cn.dorsalia.yolo.iov.app.webserver.task.SetMessageSwitchTask;

import java.util.ArrayList;

public class MessageAndPushActivity extends BaseActivity {

    @BindView(R.id.new_message)
    CheckBox new_message;
    @BindView(R.id.wu_rao)
    CheckBox wu_rao;
    @BindView(R.id.order)
    CheckBox order;
    @BindView(R.id.account)
    CheckBox account;
    @BindView(R.id.mi_shu)
    CheckBox mi_shu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messgae_and_push);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        // Runs after ButterKnife.bind, so the checkbox fields are set before the server reply
        // reaches intiView.
        setPageInfoStatic();
        getSwitch();
    }


    private void intiView(ArrayList<MessageSwitch> messageSwitches){
        // Applies each returned entry to the box for its msgType. Types not in the table are
        // ignored, a repeated type means the last entry wins, and boxes with no entry keep their
        // layout default.
        for (MessageSwitch ms:messageSwitches){
            switch (ms.msgType){
                case 99:
                    new_message.setChecked(ms.isCheck());
                    break;
                case 0:
                    wu_rao.setChecked(ms.isCheck());
                    break;
                case 11:
                    order.setChecked(ms.isCheck());
                    break;
                case 12:
                    account.setChecked(ms.isCheck());
                    break;
                case 13:
                    mi_shu.setChecked(ms.isCheck());
                    break;
            }
        }
    }


    private void getSwitch(){
        mBlockDialog.show();
        UserWebService.getInstance().messageSwitch(true, new MyAppServerCallBack<ArrayList<MessageSwitch>>() {
            @Override
            public void onSucceed(ArrayList<MessageSwitch> data) {
                mBlockDialog.dismiss();
                // A null or empty reply leaves all boxes as laid out and shows no message.
                if (data != null && !data.isEmpty()){
                    intiView(data);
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
    }

    @OnClick(R.id.new_message)
    void new_message(){
       // A CheckBox toggles itself before its click listener runs, so isChecked here is already
       // the new state: ticking an unticked box sends status 1, and unticking sends 0.
       upSwitch(99,new_message.isChecked()?1:0);
    }

    @OnClick(R.id.wu_rao)
    void wu_rao(){
        upSwitch(0,wu_rao.isChecked()?1:0);
    }

    @OnClick(R.id.order)
    void order(){
        upSwitch(11,order.isChecked()?1:0);
    }

    @OnClick(R.id.account)
    void account(){
        upSwitch(12,account.isChecked()?1:0);
    }

    @OnClick(R.id.mi_shu)
    void mi_shu(){
        upSwitch(13,mi_shu.isChecked()?1:0);
    }

    private void upSwitch(final int type, int status){
        mBlockDialog.show();
        // On success the box simply keeps its new state; nothing is read back from the server.
        UserWebService.getInstance().messageSwitch(true, type, status, new MyAppServerCallBack<SetMessageSwitchTask.ResJO>() {
            @Override
            public void onSucceed(SetMessageSwitchTask.ResJO data) {
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(int errorCode, String errorText) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, errorText);
                // type is final so this callback can pass it to error, which reverts the same box
                // that was tapped.
                error(type);
            }

            @Override
            public void onFailed(Throwable t) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
                error(type);
            }
        });
    }

    private void error(int type){
        switch (type){
            case 99:
                // Reverses the tap by inverting the current state: a box that the tap ticked
                // (status 1 sent) becomes unticked again.
                new_message.setChecked(!new_message.isChecked());
                break;
            case 0:
                wu_rao.setChecked(!wu_rao.isChecked());
                break;
            case 11:
                order.setChecked(!order.isChecked());
                break;
            case 12:
                account.setChecked(!account.isChecked());
                break;
            case 13:
                mi_shu.setChecked(!mi_shu.isChecked());
                break;
        }
    }


    @OnClick(R.id.car_message_manager_layout)
    void carMessageSetting(){
        ActivityNav.user().startMessageControlActivity(mActivity);
    }
}
