/*
 * Polls the car's live status on a Handler loop and draws its current trip on the map: each reply
 * from CarWebService.getCarDynamic is checked for acc state and trace id changes, its GPS points
 * are Kalman-filtered, converted from WGS84 to map coordinates in place, and passed to
 * MapCarStateController for the car marker and trace drawing. The poll chain is started by
 * onResume or startRequestStatusData, throttled to one request per 3 s, and rescheduled after each
 * reply or failure until stopGetCarLocation sets mIsDataStopped. Camera state (follow versus view
 * mode, car-centred versus overview) is shared between the touch listener, the delayed snap-back
 * runnables and the car animation callback. setCid must be called before polling starts, because
 * getCarDynamic sends mCid with each request.
 */
package cn.dorsalia.yolo.iov.app.homepage.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.bmap.MapPopViewController;
import cn.dorsalia.yolo.iov.app.bmap.ZoomBaseMap;
import cn.dorsalia.yolo.iov.app.bmap.ZoomMapManager;
import cn.dorsalia.yolo.iov.app.bmap.listener.OnMapMarkerClickListener;
import cn.dorsalia.yolo.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.dorsalia.yolo.iov.app.bmap.model.MapRange;
import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapLineOptions;
import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapMarker;
import cn.dorsalia.yolo.iov.app.bmap.util.ZoomMapUtils;
import cn.dorsalia.yolo.iov.app.car.MapCarStateController;
import cn.dorsalia.yolo.iov.app.car.travel.utils.TrackDetailUtils;
import cn.dorsalia.yolo.iov.app.ui.BlockDialog;
import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.OpenMapApp;
import cn.dorsalia.yolo.iov.app.util.SharedPreferencesUtils;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.CarWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.cardynamic.CarDynamicDto;
import cn.dorsalia.yolo.iov.app.webserver.result.cardynamic.CarDynamicEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.TraceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 车位置追踪帮助类 （定时刷新数据、转接AMapTrace、绘制轨迹、设置地图中心点、是否为新轨迹的刷新
 */
public class LocationController {
    /**
     * Zoom level passed to every zoomAndCenterTo call in this class.
     */
    public static final float LOCATION_F = 17f;
    public static int duration = 3;
    private final BlockDialog mBlockDialog;
    /**
     * Chooses the smaller start-marker size, and makes acc 2 count as a parked state with no line
     * or start marker.
     */
    private final boolean isSmall;
    private CarDataCallBack mCallBack;
    private MapPopViewController mMapPopViewController;
    /**
     * Heading of the last point of the latest batch, cast to float when handed to the car marker.
     */
    private double lastPointHead;
    private MapCarStateController.MovingCarPosListener mMovingCarPosListener;
    int i = 97;

    /**
     * Holds the acc value of the latest non-null reply; it is 0 until the first reply arrives.
     */
    public int getCarAcc() {
        return mCarAcc;
    }

    /**
     * Returns the live list itself, which is cleared whenever the acc state or the trace id resets
     * the trace.
     */
    public List<GpsLatLng> getOriginalPoints() {
        return mOriginalPoints;
    }

    /**
     * Changes only the flag; the camera reacts on the next animated position or snap-back.
     */
    public void setFollowStatus(boolean followStatus) {
        isFollowStatus = followStatus;
    }

    public void setMovingCarPosListener(MapCarStateController.MovingCarPosListener movingCarPosListener) {
        mMovingCarPosListener = movingCarPosListener;
    }

    /**
     * 画线部分刷新部分常量
     */
    private static final long OUT_TIME_INTERVAL = 30 * 1000;
    /**
     * Delay after a drag before the map returns from view mode to follow mode.
     */
    private static final long CHANGE_TO_FOLLOW_MODE_TIME = 5000;//从查看模式恢复到跟随模式时间

    /**
     * 数据刷新部分
     */
    private long time = -1;
    /**
     * Delay between a reply (or failure) and the next poll; the runnable still enforces at least 3
     * s since the last request start.
     */
    private long timeInterval = 3000;


    /**
     * 车辆控制部分
     */
    private CarDynamicDto mCarDynamicDto;
    private CarDynamicEntity mCarDynamicEntity;
    private int mCarAcc = 0;
    private String mCid;
    /**
     * Last drawn car position. The next incremental batch starts from it once, then it is cleared;
     * trace resets and parked states also null it.
     */
    private GpsLatLng mLastPos;
    /**
     * 是否为一次全新的轨迹，如果是全新轨迹地图会一直保持中心跟随模式
     */
    private boolean isNewTrace = true;

    /**
     * 添加停留点和车辆绘制部分
     */
    private MapCarStateController mCarStateController;
    /**
     * Stays true until the first batch with points is drawn. While it is true, empty replies are
     * rescheduled inside the data branch, not at the end of onSucceed.
     */
    private boolean isFirstDraw = true;
    /**
     * Start-of-trip marker, created once and reused by moving it and toggling its visibility.
     */
    private ZoomMapMarker mStartPointOverlay;

    /**
     * 地图控制部分
     */
    private Activity mActivity;
    /**
     * Camera mode chosen by overview(): true frames the whole line, false centres on the car.
     */
    private boolean isOverview = false;
    /**
     * Car position in map coordinates, taken from the last converted point.
     */
    private GpsLatLng mCarGeoPoint;//记录车的位置
    private ZoomMapManager mMapManager;
    private List<ZoomMapMarker> mMapManagerMarkers = new ArrayList<>();
    /**
     * Current filtered batch, with mLastPos possibly prepended; this is the segment handed to
     * updateCarState.
     */
    private ArrayList<GpsLatLng> mGpsLst = new ArrayList<>();
    /**
     * All converted points of the current trace, used for the first full line and for overview
     * bounds.
     */
    private List<GpsLatLng> mLinePoints = new ArrayList<>();
    private List<GpsLatLng> mOriginalPoints = new ArrayList<>();
    private List<LatLng> mDrawPointList = new ArrayList<>();
    /**
     * Starts as "", so the first reply always counts as a new trace, but the params are not
     * discarded because the old id is empty.
     */
    private String mTraceId = "";
    /**
     * Starts true so the first startRequestStatusData begins a chain. Every reschedule checks it,
     * and stopping only needs this flag plus removing queued runnables.
     */
    private volatile boolean mIsDataStopped = true;
    /**
     * While true, the camera follows each animated car position; a drag clears it.
     */
    private boolean isFollowStatus = true;
    /**
     * True once the car animation reports a non-positive remaining duration; onResume polls at
     * once only in that case.
     */
    private boolean isMoveOver = true;
    private boolean isVisibleNewData = false;//控制页面切换数据分布问题，在页面最新时，是否需要立马刷新数据

    private static final int HAND_PART_OF_CUT_POSITION_MESSAGE = 0x12fa;
    /**用于在主线程控制更新图像 类似EventBus*/
    private final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case HAND_PART_OF_CUT_POSITION_MESSAGE:
                    Log.e("LIU_TRACE_DETAIL","画线"+mDrawPointList.size());
                    LatLng latLng = new LatLng(mStartPointOverlay.getLatLng().latitude,mStartPointOverlay.getLatLng().longitude);
                    mDrawPointList.add(0,latLng);
                    mMapManager.drawLine(new ZoomMapLineOptions().aMapPoints(mDrawPointList));
                    mCarGeoPoint = new GpsLatLng(mDrawPointList.get(mDrawPointList.size()-1).latitude,mDrawPointList.get(mDrawPointList.size()-1).longitude);
                    mCarStateController.updateCarState(false, mCarGeoPoint, (float) lastPointHead, isNewTrace, mGpsLst);
                    mMapManager.zoomAndCenterTo(LOCATION_F, mCarGeoPoint);
                    mLastPos = mCarGeoPoint;
                    if (!mIsDataStopped)
                        mHandler.postDelayed(mCarDynamicRunnable, timeInterval);

                    mBlockDialog.dismiss();
                    break;
            }

        }
    };

    /**
     * One step of the poll chain; startRequestStatusData posts it and each reply or failure posts
     * it again.
     */
    private Runnable mCarDynamicRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(mCarDynamicRunnable);
            // Runs that arrive less than 3 s after the last request wait out the rest. Removing
            // pending copies first keeps only one poll chain queued.
            if (time == -1 || (System.currentTimeMillis() - time) >= 3 * 1000L) {
                time = System.currentTimeMillis();
                getCarDynamic();
            } else if (!mIsDataStopped) {
                // Example: if the last request started 1200 ms ago, the run is reposted after 3000
                // − 1200 = 1800 ms.
                mHandler.postDelayed(mCarDynamicRunnable, 3000L - (System.currentTimeMillis() - time));
            }
        }
    };

    /**
     * Posted by setPostCenter. If overview mode was chosen in the meantime it does nothing.
     */
    private Runnable mSetCenterRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isOverview) {
                isFollowStatus = true;
                mMapManager.zoomAndCenterTo(LOCATION_F, mCarGeoPoint);
            }
        }
    };

    /**
     * Counterpart of mSetCenterRunnable for overview mode; it reframes the whole line through
     * overview(true).
     */
    private Runnable mSetOverviewRunnable = new Runnable() {
        @Override
        public void run() {
            if (isOverview) {
                isFollowStatus = true;
                overview(true);
            }
        }
    };

    /**
     * Construct
     * @param activity 活动
     * @param mapManager 地图服务
     * @param callBack 接口回调
     */

    public LocationController(Activity activity, ZoomMapManager mapManager, boolean isSmall, CarDataCallBack callBack) {
        // Listeners are installed here, but no request is sent until onResume or
        // startRequestStatusData.
        this.mActivity = activity;
        mMapManager = mapManager;
        mCallBack = callBack;
        mBlockDialog = new BlockDialog(mActivity);
        this.isSmall = isSmall;
        initMap(isSmall);
    }

    /**
     * Builds the start marker and the car-state controller, then hooks the car animation, marker
     * taps and map drags into the follow logic.
     */
    private void initMap(boolean isSmall) {
        mStartPointOverlay = new ZoomMapMarker();
        // Placeholder position; drawLine moves the marker to the first point of a new trace.
        mStartPointOverlay.setLatLng(new GpsLatLng(0,0));
        mStartPointOverlay.setType("start_EndPoint");
        mStartPointOverlay.setAnchorY(1);
        mStartPointOverlay.setVisible(true);
        ImageView startView;
        // The start icon is 23×33 dp in small mode and 28×40 dp otherwise.
        if(isSmall){
            startView = TrackDetailUtils.getStartView(mActivity,ViewUtils.dip2px(mActivity,23),ViewUtils.dip2px(mActivity,33));
        }else{
            startView = TrackDetailUtils.getStartView(mActivity,ViewUtils.dip2px(mActivity,28),ViewUtils.dip2px(mActivity,40));
        }
        mStartPointOverlay.setMarkerView(startView);
        mMapManagerMarkers.add(mStartPointOverlay);

        mCarStateController = new MapCarStateController(mActivity,mCid, mMapManager, isSmall);
        mCarStateController.setMovingCarPosListener(new MapCarStateController.MovingCarPosListener() {

            @Override
            public void movingPos(GpsLatLng latLng) {
                if (mMovingCarPosListener != null) {
                    mMovingCarPosListener.movingPos(latLng);
                }
                // While following, each animation step either reframes the whole line or recentres
                // on the moving car, so the camera tracks the marker rather than the last polled
                // point.
                if (isFollowStatus) {
                    if (isOverview) {
                        overview(true);
                    } else {
                        mMapManager.setCenter(latLng);
                    }
                }
            }

            @Override
            public void move(double duration) {
                // A non-positive duration means the animation has finished; a poll deferred by
                // onResume starts only then.
                isMoveOver = duration <= 0;
                if (duration <= 0 && isVisibleNewData) {
                    Log.e("LIU_MOVE_DATA","动画结束 请求数据");
                    isVisibleNewData = false;
                    startRequestStatusData();
                }
            }
        });
        mMapManagerMarkers.add(mCarStateController.getCarOverlayItem());

        mMapManager.setOnMarkerClickListener(new OnMapMarkerClickListener() {
            @Override
            public void onMapMarkerClick(ZoomMapMarker marker) {
                // Only markers whose getMarkerBitmap is null react to taps; their position is
                // handed to OpenMapApp.showChooseMap.
                if (marker.getMarkerBitmap() == null)
                    OpenMapApp.showChooseMap(mActivity, marker.getLatLng());
            }


        });

        mMapManager.setOnMapViewTouchListener(new OnMapViewTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Only drag moves, not taps, switch the map into view mode.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    setPostCenter();
                }
            }
        });
    }

    /**
     * Polling waits for any running car animation to finish, so new points are not fed into an
     * animation still in progress.
     */
    public void onResume() {
        //可能需要绘制的onResume时间比动画结束时间快
        if (isMoveOver) {
            //如果动画完成加载最新数据
            Log.e("LIU_MOVE_DATA","页面重现 动画已经结束 请求数据");
            startRequestStatusData();
        } else {
            //如果动画未完成加载延迟加载数据
            Log.e("LIU_MOVE_DATA","页面重现 动画未结束 延迟请求数据");
            isVisibleNewData = true;
        }
    }

    /**
     * Clearing the deferred-request flag stops an animation that ends while paused from restarting
     * polling.
     */
    public void onPause() {
        Log.e("LIU ","停止请求CarDynamic");
        stopGetCarLocation();
        isVisibleNewData = false;
    }


    public void onDestroy() {
        stopGetCarLocation();
    }

    /**
     * 设置车辆cid
     *
     * @param cid
     */
    public void setCid(String cid) {
        mCid = cid;
    }

    /**
     * Acts only when stopped, so repeated calls never start a second chain; stopGetCarLocation
     * first removes any leftover queued run.
     */
    public void startRequestStatusData() {
        if (mIsDataStopped) {
            stopGetCarLocation();
            mIsDataStopped = false;
            mHandler.post(mCarDynamicRunnable);
        }
    }

    /**
     * Replies already in flight are still processed, but their reschedule checks the flag and ends
     * the chain.
     */
    public void stopGetCarLocation() {
        mIsDataStopped = true;
        if (mHandler != null) {
            mHandler.removeCallbacks(mCarDynamicRunnable);
        }
    }

    //获取车辆实时位置信息
    private void getCarDynamic() {
        // Sends mCid and the params from the previous reply; these are null on the first call and
        // after a trace change.
        CarWebService.getInstance().getCarDynamic(true,mCid, mCarDynamicDto, new MyAppServerCallBack<CarDynamicEntity>() {
            @Override
            public void onSucceed(CarDynamicEntity data) {
                if (mCallBack != null) {
                    mCallBack.getDataSuccess();
                }
                if (data != null) {
                    mCarDynamicEntity = data;
                    mCarStateController.updateCarStateInfo(data.getAcc());

                    mCarDynamicDto = data.getParams();

                    // For acc 0, 3, 4 or 5 (or 2 in small mode) the start marker, line points and
                    // car trace are cleared and follow mode is turned off. locCar runs only when
                    // acc differs from the previous reply, so the camera is not re-centred on
                    // every 3 s poll.
                    if (data.getAcc() == 0
                            || data.getAcc() == 3
                            || data.getAcc() == 4
                            || data.getAcc() == 5
                            || (isSmall && data.getAcc() == 2)) {
                        mLastPos = null;
                        isFollowStatus = false;
                        //更新转（静态）
                        mStartPointOverlay.setVisible(false);
                        mMapManager.updateOverlayItem(mStartPointOverlay);
                        mLinePoints.clear();
                        mOriginalPoints.clear();
                        mCarStateController.traceClear();
                        if (mCarAcc != data.getAcc()) {
                            locCar();
                        }
                    }

                    // Stored after the comparison above, which needs the previous value.
                    mCarAcc = data.getAcc();

                    // A changed id starts a new trace. If the reply's trace id is null, mTraceId
                    // becomes null and every later reply resets the trace again.
                    if (mTraceId == null || !mTraceId.equals(data.getTraceId())) {
                        if (MyTextUtils.isNotEmpty(mTraceId) && !mTraceId.equals(data.getTraceId())) {
                            // Only a real switch between two traces drops the stored params, so
                            // the next request is sent with a null dto.
                            mCarDynamicDto = null;
                        }

                        // Makes drawLine clear the car trace and place the start marker on the
                        // first point of the next batch.
                        isNewTrace =true;

                        mLastPos = null;

                        //更新转（静态）
                        isFollowStatus = true;
                        mStartPointOverlay.setVisible(false);
                        mMapManager.updateOverlayItem(mStartPointOverlay);
                        mLinePoints.clear();
                        mOriginalPoints.clear();
                        mCarStateController.traceClear();
                    }

                    mTraceId = data.getTraceId();

                    if (data.getGpsInfos() == null || data.getGpsInfos().isEmpty()) {
                        // Example: no points before the first draw → rescheduled here; the tail
                        // condition below is false because data is non-null and isFirstDraw is
                        // still true.
                        if (!mIsDataStopped && isFirstDraw) {
                            mHandler.postDelayed(mCarDynamicRunnable, timeInterval);
                        }
                    } else {
                        // The received points are added before filtering and coordinate
                        // conversion.
                        mOriginalPoints.addAll(data.getGpsInfos());
                        handleTracePoints(data.getGpsInfos());
                        // Cleared only after the batch is drawn, so drawLine sees true for the
                        // first batch of a new trace.
                        isNewTrace = false;
                    }

                    // Called after all state has been updated, so the callback can read getCarAcc
                    // and getOriginalPoints for this reply.
                    if (mCallBack != null)
                        mCallBack.setCarInfo(data);
                }

                // On the first batch with points, drawLine has already cleared isFirstDraw, so
                // this is the single reschedule for that response. A reply without data
                // reschedules here too.
                if (!mIsDataStopped && (data == null || !isFirstDraw)) {
                    mHandler.postDelayed(mCarDynamicRunnable, timeInterval);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // Server-side errors show their message and retry after timeInterval, like network
                // failures.
                ToastUtils.show(mActivity, message);
                requestFail();
            }

            @Override
            public void onFailed(Throwable t) {
                ToastUtils.showError(mActivity);
                requestFail();
            }
        });
    }

    private void getDataPostDelay(){
        if (!mIsDataStopped) {
            mHandler.postDelayed(mCarDynamicRunnable, timeInterval);
        }
    }

    /**
     * Retry path shared by both failure callbacks; a stopped controller does not retry.
     */
    private void requestFail() {
        if (!mIsDataStopped && mHandler != null && mCarDynamicRunnable != null) {
            mHandler.postDelayed(mCarDynamicRunnable, timeInterval);
        }
    }

    /**
     * 获取车辆经纬度
     *
     * @param data
     * @return
     */
    private GpsLatLng getCarGeoPoint(GpsLatLng data) {
        GpsLatLng geoPoint = null;
        if (data != null) {
            geoPoint = new GpsLatLng(data.latitude, data.longitude);
            ZoomMapUtils.coordinateFromWgs84ToAMap(geoPoint);
            return geoPoint;
        }
        return geoPoint;
    }


    /**
     * Called only with a non-empty batch. It replaces mGpsLst with the filtered, converted points
     * and appends them to mLinePoints, so the line grows across polls until a reset clears it.
     */
    private void handleTracePoints(ArrayList<GpsLatLng> points) {
        //对原始点使用卡尔曼滤波
        points = TrackDetailUtils.kalman(points);
        mGpsLst.clear();
        for (GpsLatLng gpsLatLng : points) {
            //进行坐标转换
            ZoomMapUtils.coordinateFromWgs84ToAMap(gpsLatLng);
        }
        mGpsLst.addAll(points);
        mLinePoints.addAll(points);
        Log.e("LIU_POINT", MyTextUtils.gpsString(mGpsLst));
        lastPointHead = points.get(points.size() - 1).direction;
        if (!mLinePoints.isEmpty()) {
            //记录车的位置，用于绘制停留点
            mCarGeoPoint = mLinePoints.get(mLinePoints.size() - 1);
            drawLine(mLinePoints, lastPointHead);
        }
    }

    /**
     * 绘制轨迹线
     */
    private void drawLine(List<GpsLatLng> list, double head) {
        // list is mLinePoints, which a reset has just cleared, so index 0 is the first point of
        // the new trace; the start marker is shown only in the moving states (acc 1, or acc 2 when
        // not small).
        if (isNewTrace) {
            mCarStateController.traceClear();
            if (mCarAcc == 1 || (!isSmall && mCarAcc == 2)) {
                GpsLatLng startPoint = list.get(0);
                mStartPointOverlay.setLatLng(startPoint);
                mStartPointOverlay.setVisible(true);
                mMapManager.addOverlayItem(mStartPointOverlay);
            }
        }

        // The first batch draws the whole line at once, places the car without animation, zooms to
        // it and records mLastPos. Later batches animate the car along the new segment instead.
        if (isFirstDraw) {
            if (mCarAcc == 1 || (!isSmall && mCarAcc == 2)) {
                mMapManager.drawLine(new ZoomMapLineOptions()
                        .points(mLinePoints));
            }
            mCarStateController.updateCarState(false, mCarGeoPoint, (float) head, isNewTrace, mGpsLst);
            mMapManager.zoomAndCenterTo(LOCATION_F, mCarGeoPoint);
            mLastPos = mGpsLst.get(mGpsLst.size() - 1);
            isFirstDraw = false;
        } else if (mCarGeoPoint != null && !mGpsLst.isEmpty()) {
            if (mLastPos != null) {
                // Prepending the previously drawn position lets the animated segment start where
                // the marker already is; the position is then cleared so it is used once.
                mGpsLst.add(0, mLastPos);
                mLastPos = null;
            }
            mCarStateController.updateCarState(true, mCarGeoPoint, (float) head, isNewTrace, mGpsLst);
        }
    }

    /**
     * 递归纠偏线路
     * @param cutMap 分段好的数据
     * @param i 纠偏第几段
     */
    private void forTrace(Map<Integer, List<GpsLatLng>> cutMap,final int i){
        final List<GpsLatLng> list = cutMap.get(i);
        mMapManager.startTrace(i,list, 1, new TraceListener() {
            @Override
            public void onRequestFailed(int i, String s) {
                Log.e("LIU_TRACE_DETAIL","纠偏失败" + i + "=====" + list.size());
                mDrawPointList.addAll(TrackDetailUtils.getTraceLatLng(list));
                if (i != cutMap.size()-1) {
                    forTrace(cutMap,i+1);
                }else{
                    Message message = new Message();
                    message.what = HAND_PART_OF_CUT_POSITION_MESSAGE;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onTraceProcessing(int i, int i1, List<LatLng> list) {

            }

            @Override
            public void onFinished(int i, List<LatLng> list, int i1, int i2) {
                mDrawPointList.addAll(list);
                Log.e("LIU_TRACE_DETAIL","纠偏成功" + i + "=====" + list.size());
                if (i != cutMap.size()-1) {
                    forTrace(cutMap,i+1);
                }else{
                    Message message = new Message();
                    message.what = HAND_PART_OF_CUT_POSITION_MESSAGE;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 更新marker
     * @param mi
     * @param view
     */
    private void updateOverlayMaker(ZoomMapMarker mi, View view) {
        mi.setMarkerView(view);
        mMapManager.updateOverlayItem(mi);
    }

    /**
     * 全览轨迹或定位车辆
     *
     * @param isOverview
     */
    public void overview(boolean isOverview) {
        // Choosing a mode cancels any pending snap-back and re-enables following. With no line
        // points, the camera centres on the car, or on the user's last saved position if the car
        // position fails isValidLatLng; otherwise it frames the bounds of mLinePoints with 200
        // passed as the size argument.
        this.isOverview = isOverview;
        removeFollowRunnable();
        isFollowStatus = true;
        if (isOverview) {
            if (mLinePoints.size() == 0) {
                if (isValidLatLng(mCarGeoPoint)) {
                    mMapManager.zoomAndCenterTo(LOCATION_F, mCarGeoPoint);
                } else {
                    mMapManager.zoomAndCenterTo(LOCATION_F, getUserLatLng());
                }
            } else {
                MapRange mapRange = ZoomMapUtils.getMapRange(mLinePoints);
                mMapManager.frameMapBySize(mActivity, mapRange, 200, new ZoomBaseMap.FrameCallBack() {
                    @Override
                    public void callBack() {
                    }
                });
            }
        } else {
            //定位车所在的位置
            locCar();
        }
    }

    /**
     * Cancels both snap-back runnables, whichever mode posted them.
     */
    public void removeFollowRunnable() {
        mHandler.removeCallbacks(mSetCenterRunnable);
        mHandler.removeCallbacks(mSetOverviewRunnable);
    }

    /**
     * 定位车的位置
     */
    public void locCar() {
        // Defers to the car-state controller first; only when that returns false does it centre on
        // mCarGeoPoint, and only if that point is valid.
        if (!mCarStateController.locCar()) {
            if (isValidLatLng(mCarGeoPoint)) {
                mMapManager.zoomAndCenterTo(LOCATION_F, mCarGeoPoint);
            }
        }
    }

    public void locPerson() {
        // Uses the last user position saved in shared preferences; a toast reports when none is
        // valid.
        if (isValidLatLng(getUserLatLng())) {
            mMapManager.zoomAndCenterTo(LOCATION_F, getUserLatLng());
        } else {
            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.poi_failure));
        }
    }

    /**
     * 设置为查看模式
     */
    private void setPostCenter() {
        // A drag always leaves follow mode, but the automatic return after 5 s is scheduled only
        // while the car is moving (acc 1, or acc 2 when not small). A parked car stays in view
        // mode until overview() or a trace reset sets following again.
        isFollowStatus = false;
        removeFollowRunnable();
        if (mCarAcc == 1 || (!isSmall && mCarAcc == 2)) {
            if (isOverview) {
                mHandler.postDelayed(mSetOverviewRunnable, CHANGE_TO_FOLLOW_MODE_TIME);
            } else {
                mHandler.postDelayed(mSetCenterRunnable, CHANGE_TO_FOLLOW_MODE_TIME);
            }
        }
    }

    /**
     * 获取用户最后位置
     *
     * @return
     */
    public GpsLatLng getUserLatLng() {
        return SharedPreferencesUtils.getLastLatlng(mActivity);
    }

    /**
     * 获取当前车的位置（高德地图经纬度）
     *
     * @return
     */
    public GpsLatLng getCurrCarLatLng() {
        // Returns a point in map coordinates, or null before the first batch with points.
        return mCarGeoPoint;
    }

    /**
     * 高德地图经纬度是否有效
     *
     * @return
     */
    public boolean isValidLatLng(GpsLatLng latLng) {
        if (latLng == null) {
            return false;
        }
        // Both coordinates must exceed 1: (0, 0) and any negative latitude or longitude count as
        // invalid, while (31.2, 121.5) passes.
        if (latLng.latitude > 1 && latLng.longitude > 1) {
            return true;
        }
        return false;
    }

    /**
     * getDataSuccess fires on every successful reply, even one with null data, before it is
     * processed; setCarInfo fires only for non-null data after processing; overViewTag is not
     * called in this class.
     */
    public interface CarDataCallBack {
        void getDataSuccess();
        void setCarInfo(CarDynamicEntity data);
        void overViewTag();
    }
}
