/*
 * The model picker: lists the models that fit the car's licence (the licence handed over, else
 * the car's own) and returns the picked model's id and name (IntentExtra MODEL_ID / MODEL_NAME).
 * Opened to edit (IS_EDIT), it first saves the model on the car and reloads the car list.
 */
package cn.dorsalia.yolo.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.util.ViewTipModule;
import cn.dorsalia.yolo.iov.app.webserver.CarWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.BlockedCallBack;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.car.ValidModelInfo;
import cn.dorsalia.yolo.iov.app.webserver.task.ValidCarTask;

import java.util.ArrayList;

public class CarBrandActivity extends BaseActivity {

    /**
     * Id of the car being chosen for. It is used to look up the stored car and, in edit mode, as
     * the car whose model is saved.
     */
    private String mCarId;
    /**
     * Licence the models are queried for. It comes from the intent content, or from the stored car
     * when that is empty; if both are missing it stays empty and is sent as it is.
     */
    private String mLicence;
    private ListView mList;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_brand);
        bindHeaderView();
        setHeaderTitle("选择车型");
        mCarId = IntentExtra.getCarId(getIntent());
        mLicence = IntentExtra.getContent(getIntent());
        CarInfoEntity car = getAppHelper().getCarListData().getCarInfo(getLoginUserId(), mCarId);
        // Falls back only when no licence was handed over and the logged-in user's stored car list
        // holds a car with this id.
        if (MyTextUtils.isEmpty(mLicence) && car != null) {
            mLicence = car.getLisence();
        }
        mList = findViewById(R.id.model_list);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's adapter is a ModelAdapter, so each item is the ValidModelInfo shown
                // in that row.
                pick((ValidModelInfo) parent.getItemAtPosition(position));
            }
        });
        // Switches the screen between loading, no-data, fail and list states; its retry callback
        // runs getModels again.
        mViewTipModule = new ViewTipModule(this, (RelativeLayout) findViewById(R.id.main_layout), mList, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getModels();
            }
        });
        getModels();
    }

    /**
     * Every outcome of the query moves the tip module out of the loading state shown first.
     */
    private void getModels() {
        mViewTipModule.showLodingState();
        CarWebService.getInstance().validCar(true, mLicence, new MyAppServerCallBack<ValidCarTask.ResJO>() {
            @Override
            public void onSucceed(ValidCarTask.ResJO result) {
                // A null result, a missing list and an empty list all count as no models.
                if (result == null || result.modelInfoArrs == null || result.modelInfoArrs.isEmpty()) {
                    mViewTipModule.showNoDataState();
                    return;
                }
                mViewTipModule.showSuccessState();
                // A new adapter is built on every successful load, replacing any earlier one.
                mList.setAdapter(new ModelAdapter(result.modelInfoArrs));
            }

            @Override
            public void onError(int code, String msg) {
                // Error and failure show the same fail state; only a server error also toasts its
                // message.
                mViewTipModule.showFailState("1002");
                ToastUtils.showFailure(mActivity, msg);
            }

            @Override
            public void onFailed(Throwable t) {
                mViewTipModule.showFailState("1002");
            }
        });
    }

    /**
     * Outside edit mode the pick is returned at once. In edit mode it is first saved on the car,
     * and the car list is reloaded before returning.
     */
    private void pick(final ValidModelInfo model) {
        if (!IntentExtra.isEdit(getIntent())) {
            done(model);
            return;
        }
        mBlockDialog.show();
        // Only success is handled here; other outcomes of the save are left to BlockedCallBack.
        CarWebService.getInstance().uptCar(true, mCarId, model.modelId, new BlockedCallBack<CarInfoEntity>(mActivity, mBlockDialog) {
            @Override
            public void onSucceed(CarInfoEntity car) {
                // The save has already succeeded, so the reload's outcome never blocks returning
                // the pick.
                CarWebService.getInstance().getCarLst(true, new MyAppServerCallBack<ArrayList<CarInfoEntity>>() {
                    @Override
                    public void onSucceed(ArrayList<CarInfoEntity> cars) {
                        mBlockDialog.dismiss();
                        done(model);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Routes server errors to onFailed, so both ways of failing end the same
                        // way.
                        onFailed(null);
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        // saved; only the stored list is behind
                        mBlockDialog.dismiss();
                        done(model);
                    }
                });
            }
        });
    }

    /**
     * CarControlActivity reads these two extras back in onActivityResult.
     */
    private void done(ValidModelInfo model) {
        Intent data = new Intent();
        data.putExtra(IntentExtra.MODEL_ID, model.modelId);
        data.putExtra(IntentExtra.MODEL_NAME, model.modelName);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private class ModelAdapter extends ArrayAdapter<ValidModelInfo> {

        ModelAdapter(ArrayList<ValidModelInfo> models) {
            // text1 is passed as the field id so that super.getView finds a TextView to fill.
            super(mActivity, android.R.layout.simple_list_item_2, android.R.id.text1, models);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView inflates or reuses the row and writes toString into text1. The two
            // lines below then overwrite both texts, e.g. "brand family" on top and the model name
            // underneath.
            View view = super.getView(position, convertView, parent);
            ValidModelInfo model = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(model.carBrand + " " + model.carFamily);
            ((TextView) view.findViewById(android.R.id.text2)).setText(model.modelName);
            return view;
        }
    }
}
