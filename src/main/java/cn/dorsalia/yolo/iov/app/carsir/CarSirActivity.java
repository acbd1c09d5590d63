/*
 * Shows the Q&A screen: a list of entries fetched once from the server, a label for the user's car
 * model, and buttons that open the ask, call, history and full-list pages. onCreate fills the
 * label from the user's stored car, attaches the adapter to mData and requests the list. onResume
 * refreshes the unread dot in the header, and onActivityResult replaces carModelId and the label
 * when the model picker returns. carModelId is the state that to_ask and to_phone both require
 * before they navigate, and the picker can overwrite it at any time.
 */
package cn.dorsalia.yolo.iov.app.carsir;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.carsir.adapter.AllKnowAdapter;
import cn.dorsalia.yolo.iov.app.statistics.EventStatisticsUtils;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.DialogUtils;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.webserver.UserWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.task.AllKnowTask;
import cn.dorsalia.yolo.iov.app.webserver.task.NoReadQuestionTask;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;
import cn.dorsalia.yolo.iov.app.widget.NotifyingScrollView;

import java.util.ArrayList;

/**
 * 小司机问答
 */
public class CarSirActivity extends BaseActivity {

    @BindView(R.id.car_type)
    TextView mCarType;
    @BindView(R.id.data)
    ListView mList;
    @BindView(R.id.scroll_view)
    NotifyingScrollView mScrollView;

    /**
     * The same list instance is handed to the adapter, so clearing and refilling it and then
     * calling notifyDataSetChanged is how new rows reach the ListView; reassigning this field
     * would disconnect the two.
     */
    private ArrayList<AllKnowTask.Know> mData = new ArrayList<>();
    private AllKnowAdapter mAdapter;

    private static final String DEFAULT_CAR_TYPE = "选择车型";
    /**
     * Looked up once in onCreate from the user's car list and may be null; the picker result never
     * updates it, so car_type keeps sending this car's id and licence.
     */
    private CarInfoEntity carInfoEntity;
    /**
     * Model id used by to_ask and to_phone; null or empty means no model is chosen and blocks both
     * actions.
     */
    private String carModelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_sir);
        bindHeaderView();
        setRightIcon(R.drawable.icon_time1);
        // Binding has to come after setContentView, because the views are looked up in the
        // inflated layout, and before the mCarType calls below.
        ButterKnife.bind(this);

        // Starts as grey placeholder text, which is replaced in black only when the stored car has
        // a non-empty family name.
        mCarType.setText(DEFAULT_CAR_TYPE);
        mCarType.setTextColor(getResources().getColor(R.color.gray_66));
        carInfoEntity = AppHelper.getInstance().getCarListData().getCar(AppHelper.getInstance().getUserId());
        if (carInfoEntity!=null&& MyTextUtils.isNotEmpty(carInfoEntity.getCarFamily())){
            mCarType.setText(carInfoEntity.getCarFamily());
            mCarType.setTextColor(getResources().getColor(R.color.black_33));
            // carModelId is set here only when the family is non-empty, so a car with an empty
            // family leaves it null and asking stays blocked until a model is picked.
            carModelId = carInfoEntity.getModelId();

        }

        setStatusColor(mActivity, getTranslate(), false, R.color.green_0EC79A);

        // set adapter
        mAdapter = new AllKnowAdapter(mActivity, mData);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mData directly, which matches the tapped row because the
                // adapter reads this same list.
                AllKnowTask.Know know = mData.get(position);
                ActivityNav.common().startCommonWebView(mActivity,WebViewUrl.WIKI_DETAIL+know.id,null);
            }
        });
        mList.setAdapter(mAdapter);

        mScrollView.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt) {

            }
        });
        // A blocking dialog covers the screen while the list loads, and each of the three
        // callbacks dismisses it first so it never stays up.
        mBlockDialog.show();
        UserWebService.getInstance().allKnow(true, new MyAppServerCallBack<AllKnowTask.ResJO>() {
            @Override
            public void onSucceed(AllKnowTask.ResJO response) {
                mBlockDialog.dismiss();
                // A null response or null data keeps the current list as it is rather than
                // clearing it.
                if(response == null
                        || response.data == null) return;

                mData.clear();
                mData.addAll(response.data);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errCode, String msg) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, msg);
            }

            @Override
            public void onFailed(Throwable t) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    @Override
    protected boolean getTranslate() {
        return false;
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not only on creation, so the dot also reflects changes made on
        // screens opened from here.
        super.onResume();
        //未读小司机问答个数请求
        unread();
    }

    /**
     * 未读小司机问答个数
     */
    private void unread() {
        UserWebService.getInstance().unreadResp(true, new MyAppServerCallBack<NoReadQuestionTask.ResJO>() {
            @Override
            public void onSucceed(NoReadQuestionTask.ResJO response) {
                if (response != null) {
                    // Any non-zero unread count shows the header dot (3 shows it, 0 hides it);
                    // errors and failures leave the dot unchanged.
                    setRightDot(response.data != 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
    }

    @OnClick(R.id.to_ask)
    void to_ask() {
        // to ask
        EventStatisticsUtils.onEvent(31);
        // Without a model id, a one-button dialog asks the user to pick a model and the method
        // returns without navigating.
        if (MyTextUtils.isEmpty(carModelId)){
            DialogUtils.showOneBtn(mActivity, "温馨提示", "请选择你的车型！", "确定",
                    false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            return;
        }
        ActivityNav.user().startAskQuestionActivity(mActivity,carModelId);
    }

    @OnClick(R.id.to_phone)
    void to_phone() {
        if (MyTextUtils.isEmpty(carModelId)){
            DialogUtils.showOneBtn(mActivity, "温馨提示", "请选择你的车型！", "确定",
                    false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            return;
        }
        // The model id is appended as-is to the URL base.
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.QUESTION_CALL+carModelId,null);
    }

    @OnClick(R.id.car_type)
    void car_type() {
        // With no stored car, empty strings are passed for the car id and licence;
        // REQUEST_CAR_TYPE tags the result so that onActivityResult recognises it.
        ActivityNav.car().startCarBrandActivity(mActivity,false,carInfoEntity!=null?carInfoEntity.getCarId():"",
                carInfoEntity!=null?carInfoEntity.getLisence():"", REQUEST_CAR_TYPE);
    }

    @OnClick(R.id.look_all)
    void look_all() {
        ActivityNav.common().startCommonWebView(mActivity,WebViewUrl.WIKI,null);
    }

    @OnClick(R.id.header_right_icon)
    void header_right_icon() {
        ActivityNav.common().startCommonWebView(mActivity,WebViewUrl.QUESTION_HISTORY,null);
    }

    private static final int REQUEST_CAR_TYPE = 1008;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored, which keeps the previous model id and label.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Overwrites the model id and label from the returned intent, so later asks and
                // calls use the picked model even if it differs from the stored car.
                case REQUEST_CAR_TYPE:{
                    //选择车型返回
                    carModelId = IntentExtra.getModelId(data);
                    mCarType.setText(IntentExtra.getModelName(data));
                    mCarType.setTextColor(getResources().getColor(R.color.black_33));
                }
                break;
            }
        }
    }
}
