/*
 * Shows one car's trip list, fed either by bundled example trips or by paged server results. The
 * car id and the starting monthly distance and duration come from the launching Intent, and the
 * car's info is looked up in the app's car list. If that car is found and not bound, refreshData
 * fills the list with example trips and turns paging off. Otherwise getTravelList asks
 * CarWebService for trips, and each pull from the bottom sends the params DTO that the server
 * returned last time. mTrackData is the same list the adapter draws from, so each change to it is
 * followed by notifyDataSetChanged.
 */
package cn.dorsalia.yolo.iov.app.car.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.car.travel.utils.TrackDetailUtils;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.util.ViewTipModule;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.CarWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceDto;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceDtoByDays;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceLstEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.TraceShowDetailEntity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 行程列表
 */

public class TravelListActivity extends BaseActivity {


    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;

    @BindView(R.id.data_layout)
    LinearLayout mDataLayout;

    @BindView(R.id.left_light)
    ImageView mLeftLight;

    @BindView(R.id.right_light)
    ImageView mRightLight;

    @BindView(R.id.month_mile)
    TextView mMonthMile;

    @BindView(R.id.month_hour)
    TextView mMonthHour;

    @BindView(R.id.travel_list)
    PullToRefreshListView mTravelList;

    @BindView(R.id.bind_btn)
    LinearLayout mBindbtn;

    /**
     * Rotation animations for the two light images, loaded in initView and started by
     * AnimRunnable.
     */
    private Animation leftRotate;
    private Animation rightRotate;
    private CarInfoEntity mCarInfo;
    private String mCid;
    /**
     * Text for the top month fields: first set from the Intent, then replaced by the server's
     * monthly totals on each successful load.
     */
    private String mDuration;
    private String mDistance;
    TravelListAdapter mAdapter;
    private ViewTipModule mViewTipModule;
    private AnimRunnable mAnimRunnable;
    /**
     * Paging request: built with only the car id for the first page, then replaced by
     * result.getParams() after each success so the next pull continues from there.
     */
    private CarTraceDto mCarTraceDto;

    /**
     * Passed by reference to TravelListAdapter, so every add or clear here changes what the list
     * shows.
     */
    LinkedList<TraceShowDetailEntity> mTrackData = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_list);
        bindHeaderView();
        setLeftTitle();
        // Runs after setContentView because the binding looks views up in the window's decor view.
        ButterKnife.bind(this);
        // Must run before refreshData, which needs mCid to find the car and build the request.
        getData();
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refreshData();
            }
        });
        // The adapter is created before refreshData at the end of onCreate, because refreshData
        // calls mAdapter.notifyDataSetChanged at once.
        mAdapter = new TravelListAdapter(mActivity, mTrackData);
        mTravelList.setAdapter(mAdapter);
        mTravelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Subtracts one from the list position to get the data index.
                TraceShowDetailEntity traceShowDetailEntity = mTrackData.get(i - 1);
                if (traceShowDetailEntity == null) {
                    return;
                }
                // Request code 2101 is handled in onActivityResult, where an OK result reloads the
                // list.
                ActivityNav.car().startTackDetailForResult(mActivity,
                        mCid, traceShowDetailEntity.getDid(), traceShowDetailEntity.getAccOnTime(), traceShowDetailEntity.getAccOffTime(),
                        2101,((BaseActivity)mActivity).getPageInfo());
            }
        });
        // Pull only from the end, so a pull loads the next page and never reloads from the top.
        mTravelList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mTravelList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getTravelList();
            }
        });
        initView();
        refreshData();
    }

    private void initView () {
        leftRotate = AnimationUtils.loadAnimation(this, R.anim.rotate_travel_top_left);
        rightRotate = AnimationUtils.loadAnimation(this, R.anim.rotate_travel_top_right);
        mAnimRunnable = new AnimRunnable();
        // Starts the light animations half a second after creation, through the field Handler.
        mHandler.postDelayed(mAnimRunnable, 500);
    }

    private void getData () {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mDistance = IntentExtra.getTraceDistance(intent);
        mDuration = IntentExtra.getTraceDuration(intent);
        // May be null; a null car takes the server path, because the example branch needs a
        // non-null, unbound car.
        mCarInfo = getAppHelper().getCarListData().getCarInfo(getLoginUserId(), mCid);

    }

    private void refreshTopData () {
        mMonthMile.setText(mDistance);
        mMonthHour.setText(mDuration);
        // For an unbound car the two fixed values replace the Intent or server figures.
        if (mCarInfo != null && !mCarInfo.isBind()) {
            mMonthMile.setText("17.8");
            mMonthHour.setText("22");
        }
    }

    private void refreshData () {

        // Clears the list first so that both the example path and the first server page start from
        // an empty list.
        mTrackData.clear();
        mAdapter.notifyDataSetChanged();
        // Looks the car up again because its bind state may have changed, for example after
        // returning from the bind guide.
        mCarInfo = getAppHelper().getCarListData().getCarInfo(getLoginUserId(), mCid);
        refreshTopData();
        if (mCarInfo != null && !mCarInfo.isBind()) {
            ViewUtils.visible(mBindbtn);
            mViewTipModule.showSuccessState();
            // Copies each day's date and weekday onto its trips, because the adapter groups rows
            // by each entity's own day.
            CarTraceLstEntity expEntity = TrackDetailUtils.getTraceLstExp(mActivity);
            ArrayList<CarTraceDtoByDays> daysList = expEntity.getResTraceDtoByDays();
            for (CarTraceDtoByDays traceDtoByDays : daysList) {
                ArrayList<TraceShowDetailEntity> traceLst = traceDtoByDays.getTraceDtos();
                if (traceLst != null) {
                    for (TraceShowDetailEntity traceLstItem : traceLst) {
                        traceLstItem.setDay(traceDtoByDays.getDay());
                        traceLstItem.setWeek(traceDtoByDays.getWeek());
                    }
                    mTrackData.addAll(traceLst);
                }
            }
            mAdapter.setExpData(true);
            mAdapter.notifyDataSetChanged();
            // The example data is a single fixed set, so pulling for more is turned off.
            mTravelList.setMode(PullToRefreshBase.Mode.DISABLED);
            return;
        }
        ViewUtils.gone(mBindbtn);
        mTravelList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // A new DTO holding only the car id, which requests the first page.
        mCarTraceDto = new CarTraceDto();
        mCarTraceDto.setCarId(mCid);
        getTravelList();
    }

    private void getTravelList () {
        CarWebService.getInstance().getCarTravelLst(true, mCarTraceDto, new MyAppServerCallBack<CarTraceLstEntity>() {
            @Override
            public void onSucceed(CarTraceLstEntity result) {
                onViewRefreshComplete();
                mViewTipModule.showSuccessState();
                mCarTraceDto = result.getParams();
                mDistance = String.valueOf(result.getMonthDistance());
                mDuration = String.valueOf(result.getMonthDuration());
                refreshTopData();
                ArrayList<CarTraceDtoByDays> daysList = result.getResTraceDtoByDays();
                // With no days returned, an empty list shows the no-data state and stops. A
                // non-empty list shows a toast, turns further pulls off, and falls through with
                // nothing to add.
                if (daysList == null || daysList.size() < 1) {
                    if (mTrackData.isEmpty()) {
                        mViewTipModule.showNoDataState();
                        return;
                    }
                    ToastUtils.show(mActivity, "\u6ca1\u6709\u66f4\u591a\u8f68\u8ff9");
                    mTravelList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // The count before appending. Setting the selection to it scrolls to the first new
                // row: with 10 rows already shown and 5 appended, setSelection(10).
                int dataLength = mTrackData.size();
                if (daysList != null) {
                    for (CarTraceDtoByDays traceDtoByDays : result.getResTraceDtoByDays()) {
                        ArrayList<TraceShowDetailEntity> traceLst = traceDtoByDays.getTraceDtos();
                        if (traceLst != null) {
                            for (TraceShowDetailEntity traceLstItem : traceLst) {
                                traceLstItem.setDay(traceDtoByDays.getDay());
                                traceLstItem.setWeek(traceDtoByDays.getWeek());
                            }

                            mTrackData.addAll(traceLst);
                        }
                    }
                }
                // Server trips never show the example icon.
                mAdapter.setExpData(false);
                mAdapter.notifyDataSetChanged();
                mTravelList.getRefreshableView().setSelection(dataLength);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                onViewRefreshComplete();
                // A server-reported error passes "1001" to the tip module and shows the server's
                // message. A thrown failure passes "1002" and shows no toast.
                mViewTipModule.showFailState("1001");
                ToastUtils.showFailure(mActivity, errorMsg);
            }

            @Override
            public void onFailed(Throwable throwable) {
                onViewRefreshComplete();
                mViewTipModule.showFailState("1002");
            }
        });
    }

    private void onViewRefreshComplete() {
        // Checks for null and for a refresh in progress before ending the pull indicator.
        if (mTravelList != null && mTravelList.isRefreshing()) {
            mTravelList.onRefreshComplete();
        }
    }

    @OnClick(R.id.bind_btn)
    void bind() {
        // Request code 4900 is handled in onActivityResult, where an OK result reloads the list.
        ActivityNav.car().startBindCarDeviceGuideForResult(
                mActivity, 4,
                4900, mCarInfo, mPageInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results from the detail screen (2101) or the bind guide (4900) reload the list.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 2101:
            case 4900:
                refreshData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending AnimRunnable so it does not start animations on views after the
        // activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacks(mAnimRunnable);
        }
    }

    private class AnimRunnable implements Runnable {
        @Override
        public void run() {
           // Attaches each animation only if the view has none, then restarts both.
           if (mLeftLight.getAnimation() == null)
               mLeftLight.setAnimation(leftRotate);
           if (mRightLight.getAnimation() == null)
               mRightLight.setAnimation(rightRotate);
            mLeftLight.startAnimation(leftRotate);
            mRightLight.startAnimation(rightRotate);
        }
    }

    /**
     * Created when the activity object is constructed, before onCreate, so initView can post to
     * it.
     */
    private final Handler mHandler = new Handler();

    }
