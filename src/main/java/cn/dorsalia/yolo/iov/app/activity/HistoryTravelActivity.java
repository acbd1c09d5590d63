/*
 * Shows the car's trip history as a paged, day-grouped list, lets the user filter it by a start
 * and end time, share or delete a trip, and makes a map snapshot for each trip. getTravelList
 * fetches one page and appends day headers and trips; when the snapshot chain is idle it starts
 * mapScreenShot at the first trip not yet shot. mapScreenShot draws one trip's markers and line,
 * HandlePointHandler frames the map and asks AMap for a screenshot, and onMapScreenShot saves the
 * PNG, gives its file name to the adapter and moves on to the next trip. currentPos, mTrackAllData
 * and mMapImgPaths are shared by this chain, the paging and the search reset.
 */
package cn.dorsalia.yolo.iov.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.activity.adapter.HistoryTravelAdapter;
import cn.dorsalia.yolo.iov.app.bmap.ZoomBaseMap;
import cn.dorsalia.yolo.iov.app.bmap.ZoomMapManager;
import cn.dorsalia.yolo.iov.app.bmap.model.MapRange;
import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapLineOptions;
import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapMarker;
import cn.dorsalia.yolo.iov.app.bmap.util.ZoomMapUtils;
import cn.dorsalia.yolo.iov.app.car.travel.utils.TrackDetailUtils;
import cn.dorsalia.yolo.iov.app.share.ShareServerUtils;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNavCar;
import cn.dorsalia.yolo.iov.app.ui.BlockDialog;
import cn.dorsalia.yolo.iov.app.util.DialogUtils;
import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.util.ViewTipModule;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.CarWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.request.ShareRequestData;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceDto;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceDtoByDays;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceLstEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.TraceShowDetailEntity;
import cn.dorsalia.yolo.iov.app.webserver.task.TraceDelTask;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.obdalia.MyRecyclerview.MyBaseAdapter;
import com.obdalia.MyRecyclerview.MyRecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own AMap screenshot listener, so every map.getMapScreenShot(this) call in the
 * handler returns into onMapScreenShot below, and as the click listener for the two time fields.
 */
public class HistoryTravelActivity extends BaseActivity implements AMap.OnMapScreenShotListener, View.OnClickListener {
    @BindView(R.id.recyclerview)
    MyRecyclerView mRecyclerView;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.data_layout)
    LinearLayout mDataLayout;
    @BindView(R.id.search)
    Button searchBtn;
    @BindView(R.id.start_time)
    TextView startTimeTv;
    @BindView(R.id.end_time)
    TextView endTimeTv;
    @BindView(R.id.search_view)
    View searchView;

    private MapView mapView;
    private AMap aMap;
    private ZoomMapManager mMapManager;
    /**
     * 轨迹开始marker
     */
    private ZoomMapMarker mBeginMarker;
    /**
     * 轨迹结束marker
     */
    private ZoomMapMarker mEndMarker;
    private HistoryTravelAdapter mAdapter;
    /**
     * Rows shown by the adapter: one synthetic "day" header per day followed by that day's trips.
     * Its indices therefore differ from mTrackAllData's.
     */
    LinkedList<TraceShowDetailEntity> mTrackData = new LinkedList<>();
    /**
     * Trips only, no headers, in the order they were loaded; the snapshot chain indexes this list
     * through currentPos.
     */
    LinkedList<TraceShowDetailEntity> mTrackAllData = new LinkedList<>();
    /**
     * Request parameters for the trip list; after each successful page it is replaced by the
     * params the server sent back, which carry the paging position.
     */
    private CarTraceDto mCarTraceDto;
    /**
     * Null until a valid search is made, so the first loads send no time range of their own.
     */
    private Long startTime;
    private Long endTime;
    private TimePickerView pvTime;
    private ViewTipModule mViewTipModule;
    /**
     * Incremented nowhere.
     */
    private int times = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindHeaderView and ButterKnife.bind, since both look up
        // views in it.
        setContentView(R.layout.activity_history_travel);
        bindHeaderView();
        ButterKnife.bind(this);
        setRightTitle("搜索");
        mBlockDialog = new BlockDialog(mActivity);
        initRecycleView();
        initTimePicker();
        mapView = findViewById(R.id.map_view);
        // MapView needs its onCreate with the saved state before getMap is used in initMap; the
        // other lifecycle methods forward to it in the same way.
        mapView.onCreate(savedInstanceState);
        initMap();
        // Starts with empty parameters so the first getTravelList asks for the first page with no
        // time range.
        mCarTraceDto = new CarTraceDto();
        getTravelList();
        /**
         * 添加tip功能
         */
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                // Retry from the tip view reloads with whatever paging state mCarTraceDto holds at
                // that moment.
                getTravelList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time:
                showDateChoose((TextView) v);
                break;
            case R.id.end_time:
                showDateChoose((TextView) v);
                break;
        }
    }

    /**
     * Opens the shared picker preset to the time already shown in the tapped field, or to now when
     * the field is empty or "0". Passing the view to show() is what lets the select callback tell
     * which field to fill.
     */
    private void showDateChoose(TextView view) {
        String tvTime = view.getText().toString();
        Date date = new Date();
        if (MyTextUtils.isEmpty(tvTime) || "0".equals(tvTime)) {
            date.setTime(System.currentTimeMillis());
        } else {
            // The text was written by the picker in the same "yyyy/MM/dd HH:mm" pattern, so it
            // parses back to the minute.
            date.setTime(TimeUtils.stringToTime(tvTime, "yyyy/MM/dd HH:mm"));
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        pvTime.setDate(c);
        pvTime.show(view);
    }

    private void initTimePicker() {
        startTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
                String time = TimeUtils.getDate(date.getTime(), "yyyy/MM/dd HH:mm");
                // clickView is the TextView handed to show(), so one picker serves both fields.
                switch (pvTime.clickView.getId()) {
                    case R.id.start_time:
                        startTimeTv.setText(time);
                        break;
                    case R.id.end_time:
                        endTimeTv.setText(time);
                        break;
                }
                // Search is enabled only once both fields hold a time; the order of the times is
                // checked later in searchTravel.
                if (MyTextUtils.isNotEmpty(startTimeTv.getText()) && MyTextUtils.isNotEmpty(endTimeTv.getText())) {
                    searchBtn.setEnabled(true);
                } else {
                    searchBtn.setEnabled(false);
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setTitleText("时间选择").setDividerColor(mActivity.getResources().getColor(R.color.transparent)).setLineSpacingMultiplier(2.0f).setType(new boolean[]{true, true, true, true, true, true}).isDialog(true).addOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("pvTime", "onCancelClickListener");
            }
        }).build();
        // The picker is built in dialog mode, so its dialog is restyled here to fill the width and
        // slide up from the bottom with a 60% dim behind it.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                    .MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.6f);//设置背景透明度
            }
        }
    }

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.setRefreshProgressStyle(19);
        mRecyclerView.setLoadingMoreProgressStyle(29);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setItemAnimator(MyRecyclerView.ItemType.FadeInLeft);
        mRecyclerView.setLoadingMoreEnabled(true);// 设置是否可以加载更多
        // Pull-to-refresh reloads nothing and ends at once. Paging continues through onLoadMore,
        // using the paging state the server returned last time.
        mRecyclerView.setLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                getTravelList();
            }
        });
        // The adapter gets the mTrackData list itself, so adding to or clearing that list must be
        // followed by a notify call, as getTravelList and searchTravel do.
        mAdapter = new HistoryTravelAdapter(this, mTrackData);
        mAdapter.setIsAnimate(false);// 是否显示item动画效果
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setRefreshing(true);
        mAdapter.setOnItemClickListener(new MyBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MyBaseAdapter.BaseViewHolder holder, View view, int position) {

            }
        });

        //触摸列表时隐藏搜索栏
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.gone(searchView);
                return false;
            }
        });
        mAdapter.setOnDataEmptyListener(new MyBaseAdapter.OnDataEmptyListener() {
            @Override
            public void onDataEmpty() {
                mViewTipModule.showFailState("1001");
            }
        });
        mAdapter.setItemClickListener(new HistoryTravelAdapter.ItemClickListener() {
            @Override
            public void share(TraceShowDetailEntity data) {
                ShareRequestData shareRequestData = new ShareRequestData();
                // Sharing covers exactly one trip, described by its ignition-on and ignition-off
                // times.
                shareRequestData.startTime = data.getAccOnTime();
                shareRequestData.endTime = data.getAccOffTime();
                ShareServerUtils.showShareDialog(mActivity, 6, shareRequestData);
            }

            @Override
            public void delete(TraceShowDetailEntity data, final int position) {
                mBlockDialog.show();
                CarWebService.getInstance().delTrace(true, data.getDid(), data.getAccOffTime(), new MyAppServerCallBack<TraceDelTask.ResJO>() {
                    @Override
                    public void onSucceed(TraceDelTask.ResJO data) {
                        mBlockDialog.dismiss();
                        mAdapter.remove(position);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, errorMsg);
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
            }

            @Override
            public void onClick(TraceShowDetailEntity data) {
                ActivityNavCar car = ActivityNav.car();
                // The detail screen is opened with the trip's time span rather than an id.
                car.startTravelDetailActivity(mActivity, data.getAccOnTime(), data.getAccOffTime());
            }
        });
    }

    /**
     * Fetches the next page for the current range and appends it. Used for the first load,
     * load-more, retry and a new search; only searchTravel resets mCarTraceDto and the lists, so
     * every other call continues from the last page.
     */
    private void getTravelList() {
        mCarTraceDto.startTime = startTime;
        mCarTraceDto.endTime = endTime;
        CarWebService.getInstance().getCarTravelLst(true, mCarTraceDto, new MyAppServerCallBack<CarTraceLstEntity>() {
            @Override
            public void onSucceed(CarTraceLstEntity data) {
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                mViewTipModule.showSuccessState();
                if (data != null) {
                    // Keeps the server's echo of the request, so the next call asks for the page
                    // after this one.
                    mCarTraceDto = data.getParams();
                    ArrayList<CarTraceDtoByDays> carTraceDtoByDays = data.getResTraceDtoByDays();
                    if (carTraceDtoByDays != null && carTraceDtoByDays.size() >= 1) {
                        boolean isShot = false;
                        //最后一条  恰好页码刚刚完成，则开始地图截屏处理流程
                        if (isFirstData || currentPos == mTrackAllData.size()) {
                            isFirstData = false;
                            isShot = true;
                        }
                        // Example: 10 rows already shown and a page with two days of 2 and 3 trips
                        // adds 2 headers and 5 trips, so rows 10 to 16 are inserted while
                        // mTrackAllData grows by 5.
                        int beforePosition = mTrackData.size();
                        int newPosition = 0;
                        for (CarTraceDtoByDays item : carTraceDtoByDays) {
                            ArrayList<TraceShowDetailEntity> traceDtos = item.getTraceDtos();
                            // A day whose trip list is null gets no header row either.
                            if (traceDtos != null) {
                                TraceShowDetailEntity traceShowDetailEntity = new TraceShowDetailEntity();
                                traceShowDetailEntity.setDay(item.getDay());
                                traceShowDetailEntity.setWeek(item.getWeek());
                                // The header only carries the day and week; the "day" type is what
                                // the adapter can use to lay it out as a header.
                                traceShowDetailEntity.type = "day";
                                mTrackData.add(traceShowDetailEntity);
                                for (TraceShowDetailEntity showDetailEntity : traceDtos) {
                                    // Each trip also gets its day and week, copied from the group.
                                    showDetailEntity.setDay(item.getDay());
                                    showDetailEntity.setWeek(item.getWeek());
                                }
                                mTrackData.addAll(traceDtos);
                                mTrackAllData.addAll(traceDtos);
                            }
                        }
                        newPosition = mTrackData.size();
                        mAdapter.notifyItemRangeInserted(beforePosition, newPosition - beforePosition);
                        // On the first page the list is scrolled back to the top.
                        if (beforePosition == 0) {
                            mRecyclerView.scrollToPosition(0);
                        }
                        if (isShot) {
                            // currentPos here equals the index of the first trip from this page,
                            // so the chain picks up exactly where the earlier pages ended.
                            mapScreenShot(currentPos);
                        }
                    } else {
                        // An empty page means the end of the data: a tip if nothing was ever
                        // shown, otherwise a no-more footer.
                        if (mTrackData.isEmpty()) {
                            mViewTipModule.showFailState("1001");
                        } else {
                            mRecyclerView.noMoreLoading("-没有更多了-", R.color.gray_bb);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Both indicators are stopped whichever way the call went, since either a refresh
                // or a load-more may have started it.
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                if (mTrackData.isEmpty()) {
                    mViewTipModule.showFailState("1001");
                }
                ToastUtils.showFailure(mActivity, errorMsg);
            }

            @Override
            public void onFailed(Throwable throwable) {
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                if (mTrackData.isEmpty()) {
                    // A transport failure uses its own tip code and shows no toast, unlike a
                    // server error.
                    mViewTipModule.showFailState("1002");
                }
            }
        });
    }


    @OnClick(R.id.header_right_title)
    void search() {
        // The header's right title toggles the search panel.
        searchView.setVisibility(searchView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * A click handler is bound to the panel itself, so taps on its empty area are taken by the
     * panel and don't reach the list beneath it.
     */
    @OnClick(R.id.search_view)
    void search_view() {
    }

    @OnClick(R.id.search)
    void searchTravel() {
        ViewUtils.gone(searchView);
        if (MyTextUtils.isNotEmpty(startTimeTv.getText().toString())) {
            startTime = TimeUtils.stringToTime(startTimeTv.getText().toString(), "yyyy/MM/dd HH:mm");
        } else {
            startTime = null;
        }
        if (MyTextUtils.isNotEmpty(endTimeTv.getText().toString())) {
            endTime = TimeUtils.stringToTime(endTimeTv.getText().toString(), "yyyy/MM/dd HH:mm");
        } else {
            endTime = null;
        }
        // Both times are needed and the end must come strictly after the start; otherwise a dialog
        // explains this and nothing is reset.
        if (startTime == null || endTime == null || startTime >= endTime) {
            DialogUtils.showOneBtn(mActivity, "查找条件错误", "结束时间应大于开始时间！", "确定", true,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            return;
        }
        mViewTipModule.showLodingState();
        // A fresh CarTraceDto restarts paging from the first page of the new range, and the
        // screenshot chain restarts on the new range's trips.
        mCarTraceDto = new CarTraceDto();
        mTrackData.clear();
        mTrackAllData.clear();
        // Stops any camera move still running for a trip of the old range.
        aMap.stopAnimation();
        // Drops queued line batches, framing requests and pending screenshot runnables for the old
        // range, so none of them draw on the map after the lists are cleared.
        mHandlePointHandler.removeCallbacksAndMessages(null);
        // With both lists empty and currentPos at 0, the idle test in getTravelList (0 equals 0)
        // starts a new snapshot chain on the first page of the new range.
        currentPos = 0;
        mAdapter.notifyDataSetChanged();
        getTravelList();
    }

    private void initMap() {
        // The manager gets the application context while the markers get the activity, since their
        // views are inflated with activity resources.
        mMapManager = ZoomMapManager.create(this.getApplicationContext(), mapView, false, false);
        aMap = mapView.getMap();
        mBeginMarker = new ZoomMapMarker();
        ImageView startView;
        startView = TrackDetailUtils.getStartView(mActivity, ViewUtils.dip2px(mActivity, 23), ViewUtils.dip2px(mActivity, 33));
        mBeginMarker.setMarkerView(startView);
        // Anchors near the bottom of the 23 by 33 dp icon, so the pin's tip rather than its centre
        // sits on the coordinate.
        mBeginMarker.setAnchorY(0.9f);
        mBeginMarker.setType("start_EndPoint");
        mEndMarker = new ZoomMapMarker();
        ImageView endView = TrackDetailUtils.getEndView(mActivity, ViewUtils.dip2px(mActivity, 23), ViewUtils.dip2px(mActivity, 33));
        mEndMarker.setMarkerView(endView);
        mEndMarker.setAnchorY(0.9f);
        mEndMarker.setType("start_EndPoint");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Removes this screen's snapshot files before teardown, so saved images last only as long
        // as the activity.
        deleteFolder();
        super.onDestroy();
        mapView.onDestroy();
        // Also cancels the delayed screenshot runnables, so nothing calls into the map after
        // mapView.onDestroy.
        if (mHandlePointHandler != null) {
            mHandlePointHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * File name prefix shared by the writer in onMapScreenShot and the cleanup in deleteFolder;
     * only files containing it are deleted.
     */
    private static final String MAP_SCREEN_SHOT_ = "map_screen_shot_";

    /**
     * This overload does nothing; the snapshot chain is driven by the overload that also gets a
     * status.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
    }

    @Override
    public void onPointerCaptureChanged(boolean b) {

    }

    /**
     * Ends one step of the snapshot chain. A missing bitmap skips the trip; otherwise the PNG goes
     * into the app's private files dir under the prefix plus the current time to the second, is
     * mapped to the trip's ignition-off time, and the chain moves to the next trip.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // A trip without a shot keeps no picture; the chain goes on with the next trip.
        if (bitmap == null) {
            currentPos++;
            if (currentPos < mTrackAllData.size()) {
                mapScreenShot(currentPos);
            }
            return;
        }
        try {
            String fileName = MAP_SCREEN_SHOT_ + simpleDateFormat.format(new Date());
            FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE);
            // The path is stored before compressing, so the trip has a file name even if compress
            // then returns false.
            mMapImgPaths.put(currentOffTime, fileName);
            boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            StringBuffer buffer = new StringBuffer();
            if (result) {
                buffer.append("截屏成功").append(" ");
            } else {
                buffer.append("截屏失败").append(" ");
            }
            // Per the log text, a non-zero status means the map had finished rendering when shot,
            // and zero means the image may still show the unloaded grid.
            if (status != 0) {
                buffer.append("地图渲染完成，截屏无网格");
            } else {
                buffer.append("地图未渲染完成，截屏有网格");
            }
            Log.e(tag, buffer.toString());
            // The adapter finds the trip's row by its ignition-off time, the same key used for the
            // file map.
            mAdapter.notifyMapImg(currentOffTime, mMapImgPaths.get(currentOffTime));
            currentPos++;
            // The chain stops once it reaches the last loaded trip; getTravelList restarts it from
            // there when another page arrives.
            if (currentPos < mTrackAllData.size()) {
                mapScreenShot(currentPos);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Index in mTrackAllData of the trip being drawn or shot; it equals the list size when the
     * chain is idle.
     */
    private int currentPos;
    private HandlePointHandler mHandlePointHandler = new HandlePointHandler();
    /**
     * True only until the first non-empty page starts the chain; a search leaves it false and
     * relies on currentPos being reset instead.
     */
    private boolean isFirstData = true;
    /**
     * Ignition-off time of the trip being shot, as text; it keys mMapImgPaths and the adapter
     * update.
     */
    private String currentOffTime = "default";
    /**
     * Trip ignition-off time to snapshot file name; an empty name marks a trip that had no GPS
     * points.
     */
    private Map<String, String> mMapImgPaths = new HashMap<>();

    /**
     * Draws trip pos on the map and leaves the screenshot to the handler. Trips without points are
     * given an empty path and skipped on the spot, which recurses straight to the next trip.
     */
    private void mapScreenShot(int pos) {
        currentPos = pos;
        if (mTrackAllData == null || pos >= mTrackAllData.size()) {
            return;
        }
        // Clears the previous trip's markers and line first so each snapshot shows just one trip.
        mMapManager.clearMapMarkers();
        mMapManager.clearLine();//清除折线
        TraceShowDetailEntity ev = mTrackAllData.get(pos);
        currentOffTime = String.valueOf(ev.getAccOffTime());
        List<GpsLatLng> gpsList = ev.gpsList;
        if (gpsList == null || gpsList.isEmpty()) {
            mMapImgPaths.put(currentOffTime, "");
            currentPos++;
            if (currentPos < mTrackAllData.size()) {
                mapScreenShot(currentPos);
            }
            return;
        }
        mMapManager.clearLine();//清除折线
        handleMakerAndShowTrackInfo(gpsList);
        handleTrackDrawLine(pos, gpsList);
    }

    /**
     * 控制行程起点与终点marker的显示
     */
    private void handleMakerAndShowTrackInfo(List<GpsLatLng> coordinateList) {
        if (coordinateList == null || coordinateList.size() < 1 || mMapManager == null) {
            return;
        }
        // Places the start and end pins from the first and last coordinates, going by the marker
        // names.
        TrackDetailUtils.addStartEndMaker(coordinateList, mBeginMarker, mEndMarker, mMapManager);
    }

    /**
     * Message ids told apart in HandlePointHandler; LAST_TRACK and NOT_LAST_TRACK travel in arg1
     * of the line messages.
     */
    private static final int HAND_FRAME_POINT_MESSAGE = 0x12FB;
    private static final int HAND_PART_OF_POSITION_MESSAGE = 0x12FF;
    private static final int LAST_TRACK = 0x0001;
    private static final int NOT_LAST_TRACK = 0x0002;

    /**
     * 计算每条轨迹并绘制当前轨迹
     *
     * @param coordinateList
     */
    private void handleTrackDrawLine(final int pos, final List<GpsLatLng> coordinateList) {
        if (coordinateList == null || coordinateList.isEmpty()) {
            return;
        }
        if (coordinateList.size() == 1) {
            // A single fix is duplicated, in the trip's own gpsList, so line building always gets
            // at least two points.
            coordinateList.add(coordinateList.get(0));
        }
        Object[] objects = TrackDetailUtils.getLineOptions(coordinateList, mActivity);
        List<ZoomMapLineOptions> zoomMapLineOptions = (List<ZoomMapLineOptions>) objects[0];
        List markerCoordinateList = (List) objects[1];
        // objects[0] holds the line segments and objects[1] the coordinates used to fit the
        // camera.
        List<ZoomMapLineOptions> options = TrackDetailUtils.getFinalOptions(zoomMapLineOptions);
        //分批将轨迹发送到主线程绘制
        List<ZoomMapLineOptions> tracks = new ArrayList<>();
        if (options != null && options.size() != 0) {
            for (int j = 0; j < options.size(); j++) {
                ZoomMapLineOptions zoomMapLineOptionsT = options.get(j);
                if (zoomMapLineOptionsT != null) {
                    tracks.add(zoomMapLineOptionsT);
                    // Batch sizes follow j: with 120 options, j 0 goes alone, then j 1 to 50 and
                    // 51 to 100 go together at 50 and 100, and j 101 to 119 go as the last batch
                    // at 119.
                    if (j % 50 == 0) {
                        if (j == (options.size()) - 1) {
                            sentTrackListMessageToUi(tracks, LAST_TRACK);
                        } else {
                            sentTrackListMessageToUi(tracks, NOT_LAST_TRACK);
                        }
                        // Clearing is safe because sentTrackListMessageToUi copied the batch into
                        // a new list.
                        tracks.clear();
                        continue;
                    } else if (j == (options.size() - 1)) {
                        sentTrackListMessageToUi(tracks, LAST_TRACK);
                        tracks.clear();
                    }
                }
            }
        }

        if (!markerCoordinateList.isEmpty()) {
            Message message = new Message();
            message.what = HAND_FRAME_POINT_MESSAGE;
            message.obj = markerCoordinateList;
            // Carries the trip index along with the coordinates.
            message.arg1 = pos;
            mHandlePointHandler.sendMessage(message);
        }
    }

    /**
     * 将每一部分轨迹参数点list发送到主线程绘制
     *
     * @param trackList
     */
    private void sentTrackListMessageToUi(List<ZoomMapLineOptions> trackList, int what) {
        // Copies the batch so the caller can reuse its list while the message waits in the queue.
        List<ZoomMapLineOptions> sendTrackList = new ArrayList<>();
        sendTrackList.addAll(trackList);
        if (sendTrackList.size() > 0) {
            Message message = new Message();
            message.what = HAND_PART_OF_POSITION_MESSAGE;
            message.obj = sendTrackList;
            message.arg1 = what;
            // Every batch of one trip has the same 500 ms delay, so they run in the order sent.
            mHandlePointHandler.sendMessageDelayed(message, 500);
        }
    }

    /**
     * Created with the activity on the main thread, so all map drawing and the screenshot request
     * run there.
     */
    private class HandlePointHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HAND_PART_OF_POSITION_MESSAGE:
                    List<ZoomMapLineOptions> trackList = (List<ZoomMapLineOptions>) msg.obj;
                    TrackDetailUtils.drawLine(trackList, mMapManager);
                    break;
                case HAND_FRAME_POINT_MESSAGE:
                    List frameLatLngs = (List) msg.obj;
                    // A null range, such as from points it cannot bound, ends this trip's step
                    // without a screenshot.
                    MapRange mapRange = ZoomMapUtils.getMapRange(frameLatLngs);
                    if (mapRange == null || mMapManager == null) {
                        return;
                    }
                    // Fits the trip into the screen width less 60 dp and a 170 dp high area,
                    // passing 10 as the last size argument.
                    int mMapBoundWidth = mActivity.getResources().getDisplayMetrics().widthPixels - ViewUtils.dip2px(mActivity, 60);
                    int mMapBoundHeight = ViewUtils.dip2px(mActivity, 170);
                    mMapManager.frameMapBySize(mActivity, mapRange, mMapBoundWidth, mMapBoundHeight, 10, new ZoomBaseMap
                            .FrameCallBack() {
                        @Override
                        public void callBack() {
                            // After the camera fits, the view is nudged by 5 dp, then two seconds
                            // are given for tiles and lines to render before the shot is
                            // requested.
                            mMapManager.scrollY(ViewUtils.dip2px(mActivity, 5)); // 整个画面向上移动
                            mHandlePointHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    aMap.getMapScreenShot(HistoryTravelActivity.this);
                                }
                            }, 2000);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Deletes only plain files in getFilesDir whose name contains MAP_SCREEN_SHOT_; subfolders and
     * other files are left alone.
     */
    public void deleteFolder() {
        File thisZipFile;
        String folderString = getFilesDir().toString();
        thisZipFile = new File(folderString);
        if (!thisZipFile.exists()) {//如果不存在
            return;
        }
        if (thisZipFile.isDirectory()) {//判断是否是目录
            File f[] = thisZipFile.listFiles();//列出所有文件
            // listFiles can return null for an unreadable directory, in which case this loop would
            // throw.
            for (int i = 0; i < f.length; i++) {
                File delFile = f[i];
                if (!delFile.isDirectory() && delFile.getName().contains(MAP_SCREEN_SHOT_)) {
                    delFile.delete();
                }
            }
        }
    }
}
