/*
 * Shows one car's header (avatar, plate, family) from the cached car list, and an expandable list
 * of its model parameters fetched from CarWebService. onCreate binds the views, reads the car id
 * from the intent, sets up the adapter and a ViewTipModule whose retry refetches, then loads the
 * header and starts the fetch. Tapping the car item opens the brand picker with request code 1004.
 * An OK result reloads the header and refetches the parameters.
 */
package cn.dorsalia.yolo.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.com.zoom.android.imageloader.ImageLoaderHelper;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.ViewTipModule;
import cn.dorsalia.yolo.iov.app.webserver.CarWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarModelParams;
import cn.dorsalia.yolo.iov.app.widget.CircularImage;

import java.util.ArrayList;

public class MyCarTypeActivity extends BaseActivity {

    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.common_car_avatar)
    CircularImage mCarAvatar;
    @BindView(R.id.car_plate_num)
    TextView mCarPlate;
    @BindView(R.id.car_type_name)
    TextView mCarTypeName;
    @BindView(R.id.data_list)
    ExpandableListView mExpandableListView;


    private CarModelParamsAdapter mAdapter;

    private String mCarId;
    private CarInfoEntity mCarInfoEntity;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_type);
        ButterKnife.bind(this);
        bindHeaderView();
        setLeftTitle();

        // The same id is used for the cache lookup in initView and for the parameter request.
        mCarId = IntentExtra.getCarId(getIntent());

        mAdapter = new CarModelParamsAdapter(mActivity);
        mExpandableListView.setAdapter(mAdapter);
        //去掉列表项的选中背景
        mExpandableListView.setSelector(new ColorDrawable(0));
        mExpandableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only redraws the list; it does not change the data.
                mAdapter.notifyDataSetChanged();
            }
        });

        initView();

        // Switches between loading, fail, no-data and success views around the list. Its retry
        // callback runs the same fetch again.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mExpandableListView,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        getCarModelParamsData();
                    }
                });

        getCarModelParamsData();

    }

    private void initView() {
        // Looked up by login user and car id. If nothing is found, the header keeps its layout
        // defaults and later requests send no model id. It must run before getCarModelParamsData,
        // which reads mCarInfoEntity.
        mCarInfoEntity = AppHelper.getInstance().getCarListData().getCarInfo(getLoginUserId(), mCarId);
        if (mCarInfoEntity != null) {
            ImageLoaderHelper.cancelDisplayTask(mCarAvatar);
            ImageLoaderHelper.displayAvatar(mCarInfoEntity.getIconPath(), mCarAvatar);
            mCarPlate.setText(mCarInfoEntity.getDisLisence());
            mCarTypeName.setText(mCarInfoEntity.getCarFamily());
        }
    }

    /**
     * 获取车型参数数据
     */
    private void getCarModelParamsData() {
        // Shows loading first. Each callback then ends in exactly one of the fail, no-data or
        // success states. A car that is not cached is asked for by its id alone.
        mViewTipModule.showLodingState();
        // The loading state set just above is replaced by exactly one of fail, no data or success.
        // The two failure paths pass different codes. A car missing from the cache is requested by
        // its id with a null model id.
        CarWebService.getInstance()
                .getCarModelParams(true,
                        mCarId,
                        mCarInfoEntity == null ? null : mCarInfoEntity.getModelId(),
                        new MyAppServerCallBack<ArrayList<CarModelParams>>() {
                            @Override
                            public void onError(int errCode, String errMsg) {
                                mViewTipModule.showFailState("1001");
                            }

                            @Override
                            public void onFailed(Throwable t) {
                                mViewTipModule.showFailState("1002");
                            }

                            @Override
                            public void onSucceed(ArrayList<CarModelParams> obj) {
                                if (obj == null || obj.isEmpty()) {
                                    mViewTipModule.showNoDataState();
                                } else {
                                    mViewTipModule.showSuccessState();
                                    mAdapter.setData(obj);

                                    // Only the first group is opened. obj is known to be non-empty
                                    // here.
                                    mExpandableListView.expandGroup(0);
                                }
                            }
                        });
    }

    /**
     * 点击车型查询列表
     */
    @OnClick(R.id.car_item)
    void carType() {
        // The request code 1004 must match the case in onActivityResult, or the result is ignored.
        ActivityNav.car().startCarBrandActivity(mActivity, 1004, true, mCarId, getPageInfo());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return refreshes the header and the parameters of the picked model.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1004:
                    initView();
                    getCarModelParamsData();
                    break;

            }
        }
    }
}
