/*
 * The add-car screen, also the bind-device guide of a car: licence (filled in and fixed for a
 * given car), model (from the model picker), device SN and number. The pair is checked first, then
 * the device is bound (adding the car when the user has none of that licence), the car list is
 * reloaded and the screen closes with RESULT_OK.
 */
package cn.dorsalia.yolo.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.webserver.CarWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.BlockedCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.task.ValidDinTask;

import java.util.ArrayList;

public class CarControlActivity extends BaseActivity {

    /**
     * Request code for the model picker; onActivityResult only takes results carrying it.
     */
    private static final int REQUEST_MODEL = 1;

    private EditText mLicence;
    private TextView mModel;
    private EditText mSn;
    private EditText mDin;
    /**
     * Null or unknown when adding a new car; the stored-car lookup then returns null.
     */
    private String mCarId;
    /**
     * Model the car is bound with. It is prefilled from an existing car or set by the picker, and
     * submit refuses to run while it is empty.
     */
    private String mModelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_control);
        bindHeaderView();
        mLicence = findViewById(R.id.car_license);
        mModel = findViewById(R.id.car_model);
        mSn = findViewById(R.id.device_sn);
        mDin = findViewById(R.id.device_din);
        mCarId = IntentExtra.getCarId(getIntent());
        CarInfoEntity car = getAppHelper().getCarListData().getCarInfo(getLoginUserId(), mCarId);
        setHeaderTitle(car == null ? "添加车辆" : "绑定设备");
        // For an existing car, the licence is filled in and locked, so the bind applies to that
        // licence. Its model id is kept, and its family is shown as the model text.
        if (car != null) {
            mLicence.setText(car.getLisence());
            mLicence.setEnabled(false);
            mModelId = car.getModelId();
            mModel.setText(car.getCarFamily());
        }
        mModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String licence = mLicence.getText().toString().trim();
                // The picker queries models by licence, so one is required before it opens.
                if (MyTextUtils.isEmpty(licence)) {
                    ToastUtils.show(mActivity, "请输入车牌号");
                    return;
                }
                // Hands over the licence as typed; the picker prefers it over the stored car's
                // licence.
                ActivityNav.car().startCarBrandActivity(mActivity, false, mCarId, licence, REQUEST_MODEL);
            }
        });
        findViewById(R.id.bind_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the earlier model in place.
        if (requestCode == REQUEST_MODEL && resultCode == Activity.RESULT_OK) {
            mModelId = IntentExtra.getModelId(data);
            mModel.setText(IntentExtra.getModelName(data));
        }
    }

    /**
     * Checks run in order: licence, then model, then SN and number; only the first problem is
     * toasted. The three server calls then run one after another under one block dialog.
     */
    private void submit() {
        final String licence = mLicence.getText().toString().trim();
        final String sn = mSn.getText().toString().trim();
        final String din = mDin.getText().toString().trim();
        if (MyTextUtils.isEmpty(licence)) {
            ToastUtils.show(mActivity, "请输入车牌号");
        } else if (MyTextUtils.isEmpty(mModelId)) {
            ToastUtils.show(mActivity, "请选择车型");
        } else if (MyTextUtils.isEmpty(sn) || MyTextUtils.isEmpty(din)) {
            ToastUtils.show(mActivity, "请输入设备号和识别码");
        } else {
            mBlockDialog.show();
            CarWebService.getInstance().validDin(true, sn, din, new BlockedCallBack<ValidDinTask.ResJO>(mActivity, mBlockDialog) {
                @Override
                public void onSucceed(ValidDinTask.ResJO result) {
                    // A null answer or an error answer stops here with a mismatch toast, and
                    // nothing is bound.
                    if (result == null || result.isError()) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "设备号与识别码不匹配");
                        return;
                    }
                    // Sends the trimmed values captured when submit was pressed, not the fields'
                    // contents at this later time.
                    CarWebService.getInstance().bindCar(true, licence, mModelId, sn, din, new BlockedCallBack<CarInfoEntity>(mActivity, mBlockDialog) {
                        @Override
                        public void onSucceed(CarInfoEntity car) {
                            // The screen closes only after the car list reloads successfully;
                            // other outcomes are left to BlockedCallBack.
                            CarWebService.getInstance().getCarLst(true, new BlockedCallBack<ArrayList<CarInfoEntity>>(mActivity, mBlockDialog) {
                                @Override
                                public void onSucceed(ArrayList<CarInfoEntity> cars) {
                                    mBlockDialog.dismiss();
                                    ToastUtils.show(mActivity, "绑定成功");
                                    // The result carries no data; callers learn of the new binding
                                    // from the reloaded list.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            });
                        }
                    });
                }
            });
        }
    }
}
