/*
 * Shows one recorded car trip: it loads the trip's GPS points, alarms and statistics from the
 * server, fills the statistics panel and score radar, and draws the route with start, end and
 * driving-event markers on an AMap map. After the fetch, the points are thinned, split into
 * numbered groups and sent one group at a time to the map's trace correction, and corrected points
 * (or raw ones when a group fails) pile up in mDrawPointList. When the last group returns,
 * TrackDetailUtils.curve chooses between drawing that list as one line or drawing the raw points
 * as batched line options. Either path reaches the map through HandlePointHandler, which also
 * frames the camera and dismisses the blocking dialog. Event markers are prepared on a worker
 * thread and added to the map through mHandler. Clicks on the header's right views open a note
 * editor and a share dialog, and a confirm dialog deletes the trip and reports its end time back
 * to the caller.
 */
package cn.dorsalia.yolo.iov.app.car.travel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.bmap.MapPopViewController;
import cn.dorsalia.yolo.iov.app.bmap.ZoomBaseMap;
import cn.dorsalia.yolo.iov.app.bmap.ZoomMapManager;
import cn.dorsalia.yolo.iov.app.bmap.model.MapRange;
import cn.dorsalia.yolo.iov.app.bmap.model.RegeocodeAddress;
import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapLineOptions;
import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapMarker;
import cn.dorsalia.yolo.iov.app.bmap.search.ISearch;
import cn.dorsalia.yolo.iov.app.bmap.search.ZoomMapSearch;
import cn.dorsalia.yolo.iov.app.bmap.util.ZoomMapUtils;
import cn.dorsalia.yolo.iov.app.car.travel.utils.TrackDetailUtils;
import cn.dorsalia.yolo.iov.app.data.CarData;
import cn.dorsalia.yolo.iov.app.event.KeyValue;
import cn.dorsalia.yolo.iov.app.share.ShareServerUtils;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.eventbus.EventBusManager;
import cn.dorsalia.yolo.iov.app.ui.BlockDialog;
import cn.dorsalia.yolo.iov.app.ui.radar.RadarData;
import cn.dorsalia.yolo.iov.app.ui.radar.RadarView;
import cn.dorsalia.yolo.iov.app.util.DialogUtils;
import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.util.ui.ActionDialogAdapter;
import cn.dorsalia.yolo.iov.app.util.ui.CommonActionDialog;
import cn.dorsalia.yolo.iov.app.util.ui.dialog.BaseStringDialog;
import cn.dorsalia.yolo.iov.app.webserver.CarWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.request.ShareRequestData;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceAlarmEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceDetailDto;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceDetailEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.TraceShowDetailEntity;
import cn.dorsalia.yolo.iov.app.webserver.task.DelNoteTask;
import cn.dorsalia.yolo.iov.app.webserver.task.TraceDelTask;
import cn.dorsalia.yolo.iov.app.webserver.task.UptNoteTask;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.TraceListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The MapView lifecycle is forwarded by hand from the activity callbacks. mMapManager is set to
 * null in onDestroy, and several of the async callbacks below test it for null before touching the
 * map.
 */
public class TravelDetailActivity extends BaseActivity {
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.begin_place_tv)
    TextView mBeginPlaceTv;
    @BindView(R.id.end_place_tv)
    TextView mEndPlaceTv;
    @BindView(R.id.time_tv)
    TextView mTimeTv;
    @BindView(R.id.date_tv)
    TextView mDateTv;
    @BindView(R.id.track_time_tv)
    TextView mTrackTimeTv;
    @BindView(R.id.track_mile_tv)
    TextView mTrackMileTv;
    @BindView(R.id.track_oil_tv)
    TextView mTrackOilTv;
    @BindView(R.id.average_speed_tv)
    TextView mAveSpeed;
    @BindView(R.id.radarView)
    RadarView mRadarView;
    @BindView(R.id.drive_action_btn)
    ImageView mEventIcon;
    /**
     * Receives the overall trip score text from the server entity.
     */
    @BindView(R.id.value)
    TextView value;
    /**
     * Overlay whose alpha follows the bottom sheet's slide offset; it starts fully transparent.
     */
    @BindView(R.id.mark)
    View mark;
    @BindView(R.id.yes_fee)
    TextView mYesFee;


    /**
     * Values carried in arg1 of each line-batch message; LAST_TRACK marks the batch that holds the
     * final line option.
     */
    private static final int NOT_LAST_TRACK = 2;
    private static final int LAST_TRACK = 1;
    /**
     * Car id, device id and trip time window all come from the launching intent. mEndTime also
     * identifies the trip in the note and delete requests.
     */
    private String mCid;
    private String mDid;
    private long mStartTime;
    private long mEndTime;
    /**
     * Posted on the global event bus after a successful delete.
     */
    private String mKeyValue;
    /**
     * Request parameters for the track-point query, built once from the intent values.
     */
    private CarTraceDetailDto mDetailDto;
    private ZoomMapManager mMapManager;
    /**
     * Set when the last corrected segment returns. It picks the drawing path and tells
     * drawDriveAction whether to snap alarms onto the corrected line.
     */
    private boolean curve;
    /**
     * Holds the begin and end markers first, then each event marker that mHandler adds.
     */
    private List<ZoomMapMarker> mMapManagerMarkers = new ArrayList<>();
    private ZoomMapMarker mBeginMarker;
    private ZoomMapMarker mEndMarker;

    //handlePoint
    private HandlePointHandler mHandlePointHandler = new HandlePointHandler();
    /**
     * Distinct message codes handled by HandlePointHandler.
     */
    private static final int HAND_PART_OF_CUT_POSITION_MESSAGE = 0x12FA;
    private static final int HAND_FRAME_POINT_MESSAGE = 0x12FB;
    private static final int HAND_PART_OF_POSITION_MESSAGE = 0x12FF;
    /**
     * Raw GPS points from the server; the raw drawing path and the start/end markers use this
     * list.
     */
    private List<GpsLatLng> mTrackPointList = new ArrayList<>();
    /**
     * Points gathered across all correction groups, in group order; the corrected drawing path
     * draws this list.
     */
    private List<LatLng> mDrawPointList = new ArrayList<>();

    /**
     * Driving alarms from the server, drawn as event markers.
     */
    private List<CarTraceAlarmEntity> mTrackDriveActionList = new ArrayList<>();
    //是否显示驾驶事件
    private boolean mIsShowDriveAction = true;
    /**
     * Thinned copy of mTrackPointList that is grouped and sent for correction.
     */
    private ArrayList<GpsLatLng> mSimplifyTrace;
    private MapPopViewController mMapPopViewController;
    private CarInfoEntity mCarInfo;
    private List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<>();
    private CommonActionDialog mDeleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentExtra runs before initView, so its zero radar values are set before the radar
        // gets its labels and colors. mBlockDialog is created before getTrackPoints, which shows
        // it immediately.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_detail_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        // The MapView needs its onCreate with the saved state before initMap wraps it in a
        // ZoomMapManager.
        mMapView.onCreate(savedInstanceState);

        getIntentExtra();
        initView();
        mBlockDialog = new BlockDialog(mActivity,"加载中");
        getTrackPoints();
    }

    /**
     * Sets up the header, radar and map, and ties the overlay's visibility and alpha to the bottom
     * sheet.
     */
    private void initView() {
        setRightTitle("笔记");
        initRadar();
        initMap();
        mark.setAlpha(0);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));//“底部设计”的唯一id
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                String ds = "null";
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        ds = "STATE_DRAGGING";
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        ds = "STATE_SETTLING";
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        ds = "STATE_EXPANDED";
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        ds = "STATE_COLLAPSED";
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        ds = "STATE_HIDDEN";
                        break;
                }
                Log.d("MainActivity", "newState:" + ds);
                // The overlay is hidden only when the sheet is fully collapsed; dragging,
                // settling, expanded and hidden states all show it.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    mark.setVisibility(View.GONE);
                } else {
                    mark.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float slideOffset) {
                // Alpha tracks the slide offset directly, so a sheet halfway between collapsed and
                // expanded gives an overlay at 0.5 alpha.
                mark.setVisibility(View.VISIBLE);
                Log.e("LIU", String.valueOf(slideOffset));
                mark.setAlpha(slideOffset);
            }
        });
    }

    /**
     * Five layer colors, then six vertex labels and six icons, one per value that setRadarValue
     * passes and in that order. The leading and trailing spaces pad the side labels away from the
     * chart.
     */
    private void initRadar() {
        mRadarView.setEmptyHint("");

        ArrayList<Integer> list = new ArrayList<>();
        Collections.addAll(list, 0x33F5F5F5, 0x33F5F5F5, 0x33F5F5F5, 0x33F5F5F5, 0x33F5F5F5);
        mRadarView.setLayerColor(list);

        ArrayList<String> vertexText = new ArrayList<>();
        Collections.addAll(vertexText, "           平滑驾驶", "          疲劳驾驶", "道路风险指数", "驾驶时刻          ", "行驶速度            ", "注意力转移");
        mRadarView.setVertexText(vertexText);
        ArrayList<Integer> vertexIcons = new ArrayList<>();
        Collections.addAll(vertexIcons, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        mRadarView.setVertexIconResid(vertexIcons);

    }

    /**
     * Reads the trip identity from the intent and looks up the car's info for the logged-in user.
     * The zero scores draw an empty radar until the server scores arrive.
     */
    private void getIntentExtra() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mDid = IntentExtra.getDid(intent);
        mStartTime = IntentExtra.getTraceStartTime(intent);
        mEndTime = IntentExtra.getTraceEndTime(intent);
        mKeyValue = IntentExtra.getKeyValue(intent);
        mDetailDto = new CarTraceDetailDto(mCid, mDid, mStartTime, mEndTime);
        mCarInfo = getAppHelper().getCarListData().getCarInfo(getLoginUserId(), mCid);
        setRadarValue(0f, 0f, 0f, 0f, 0f, 0f);
    }

    /**
     * Both endpoint markers use a 28x40 dp image. Anchor Y 0.9 places the point near the bottom of
     * the image, and both carry the "start_EndPoint" type.
     */
    private void initMap() {
        mMapManager = ZoomMapManager.create(getApplicationContext(), mMapView, false, false);
        mBeginMarker = new ZoomMapMarker();
        ImageView startView = TrackDetailUtils.getStartView(mActivity, ViewUtils.dip2px(mActivity, 28), ViewUtils.dip2px(mActivity, 40));
        mBeginMarker.setMarkerView(startView);
        mBeginMarker.setAnchorY(0.9f);
        mBeginMarker.setType("start_EndPoint");
        mEndMarker = new ZoomMapMarker();
        ImageView endView = TrackDetailUtils.getEndView(mActivity, ViewUtils.dip2px(mActivity, 28), ViewUtils.dip2px(mActivity, 40));
        mEndMarker.setMarkerView(endView);
        mEndMarker.setAnchorY(0.9f);
        mEndMarker.setType("start_EndPoint");
        mMapManagerMarkers.add(mBeginMarker);
        mMapManagerMarkers.add(mEndMarker);

        // The scale control shows while the camera moves and hides one second after it stops. The
        // null checks cover a delayed runnable that fires after onDestroy.
        mMapManager.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(cameraPosition.zoom);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Shows the blocking dialog for the whole load. It is dismissed here on an early exit or
     * error, otherwise by HandlePointHandler once a line has been drawn.
     */
    private void getTrackPoints() {
        mBlockDialog.show();
        CarWebService.getInstance().getCarTrackPoints(true, mDetailDto, new MyAppServerCallBack<CarTraceDetailEntity>() {
            @Override
            public void onSucceed(CarTraceDetailEntity carTraceDetailEntity) {
                // A null entity means no trip data at all, so the user sees the "no track dots"
                // message.
                if (carTraceDetailEntity == null) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, getString(R.string.no_find_track_dot));
                    return;
                }
                // Statistics are applied even when no points come back, so the panel can fill
                // while the map stays empty.
                if (carTraceDetailEntity.getTraceDetailInfo() != null) {
                    setTraceStaticsInfoView(carTraceDetailEntity.getTraceDetailInfo());
                }
                ArrayList<GpsLatLng> gpsDtos = carTraceDetailEntity.getGpsDtos();
                // Alarms are added only together with GPS points.
                if (gpsDtos != null) {
                    mTrackPointList.addAll(gpsDtos);
                    mTrackDriveActionList.addAll(carTraceDetailEntity.getAlarmDtos());
                }

                // With no points there is nothing to correct or draw, so loading stops here.
                if (mTrackPointList.size() < 1) {
                    ToastUtils.showFailure(mActivity, getString(R.string.no_find_track_dot));
                    mBlockDialog.dismiss();
                    return;
                }
                handleTrackDrawLine();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.showFailure(mActivity, errorMsg);
                mBlockDialog.dismiss();
            }

            @Override
            public void onFailed(Throwable tr) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    /**
     * Current note text and usage flag, taken from the trip details and updated only after a note
     * request succeeds.
     */
    private String editNote;
    private int noteUseFlag = NOTE_USE_OWN;

    /**
     * Starts two independent reverse-geocode requests for the start and end coordinates. Each
     * fills its label with the HH:MM of the ACC on or off time, followed by the address or the
     * fixed text for an unnamed road. On failure the label keeps its previous text.
     */
    private void setTraceStaticsInfoView(final TraceShowDetailEntity detailEntity) {
        editNote = detailEntity.nodeText;
        noteUseFlag = detailEntity.useFlag;

        ZoomMapSearch.regeocodeAdd(detailEntity.getStartLatitude(), detailEntity.getStartLongitude(), new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(RegeocodeAddress regeocodeAddress) {
                if (regeocodeAddress != null) {
                    mBeginPlaceTv.setText(String.format("%s %s", TimeUtils.getHHMM(detailEntity.getAccOnTime()), regeocodeAddress.getAddress()));
                } else {
                    mBeginPlaceTv.setText(String.format("%s 无名道路", TimeUtils.getHHMM(detailEntity.getAccOnTime())));
                }

            }

            @Override
            public void onFail() {

            }
        });
        ZoomMapSearch.regeocodeAdd(detailEntity.getEndLatitude(), detailEntity.getEndLongitude(), new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(RegeocodeAddress regeocodeAddress) {
                if (regeocodeAddress != null) {
                    mEndPlaceTv.setText(String.format("%s %s", TimeUtils.getHHMM(detailEntity.getAccOffTime()), regeocodeAddress.getAddress()));
                } else {
                    mEndPlaceTv.setText(String.format("%s 无名道路", TimeUtils.getHHMM(detailEntity.getAccOffTime())));
                }

            }

            @Override
            public void onFail() {

            }
        });
        // Text stats are written only when the server sends a value, so empty fields keep the
        // layout's default text. The fee is always written with its unit suffix.
        if (MyTextUtils.isNotEmpty(detailEntity.getTime())) {
            mTimeTv.setText(detailEntity.getTime());
        }
        if (MyTextUtils.isNotEmpty(detailEntity.getDay()) || MyTextUtils.isNotBlank(detailEntity.getWeek())) {
            mDateTv.setText(detailEntity.getDay());
        }
        mYesFee.setText(String.format("%s元", detailEntity.getFee()));
        if (MyTextUtils.isNotEmpty(detailEntity.getDistance())) {
            mTrackMileTv.setText(String.format("%s公里", detailEntity.getDistance()));
        }
        if (MyTextUtils.isNotEmpty(detailEntity.getDurationTotal())) {
            mTrackTimeTv.setText(String.format("%s分钟", detailEntity.getDurationTotal()));
        }
        if (MyTextUtils.isNotEmpty(detailEntity.getSpeedAverage())) {
            mAveSpeed.setText(String.format("%s公里/小时", detailEntity.getSpeedAverage()));
        }
        if (MyTextUtils.isNotEmpty(detailEntity.getFuelConsum())) {
            mTrackOilTv.setText(String.format("%s升/百公里", detailEntity.getFuelConsum()));
        }


        // Replaces the placeholder zeros with the six server scores.
        setRadarValue(detailEntity.phjsScore, detailEntity.pljsScore, detailEntity.dlfxzsScore, detailEntity.xsskScore, detailEntity.xssdScore, detailEntity.zylzyScore);
        value.setText(detailEntity.score);

    }

    /**
     * Clears before adding, so the radar only ever shows one data set.
     */
    private void setRadarValue(Float phjsScore, Float pljsScore, Float dlfxzsScore, Float xsskScore, Float xssdScore, Float zylzyScore) {
        ArrayList<Float> list = new ArrayList<>();
        Collections.addAll(list, phjsScore, pljsScore, dlfxzsScore, xsskScore, xssdScore, zylzyScore);
        RadarData radarData = new RadarData(list, 0x41B24E);
        mRadarView.clearRadarData();
        mRadarView.addData(radarData);
    }

    /**
     * 处理线坐标
     */
    private void handleTrackDrawLine() {
        Log.e("LIU_TRACE_DETAIL", "原来轨迹总数" + mTrackPointList.size());
        // traceSimplify thins the raw points before correction.
        mSimplifyTrace = mMapManager.traceSimplify(mTrackPointList);
        Log.e("LIU_TRACE_DETAIL", "抽稀后轨迹总数" + mSimplifyTrace.size());
        // Grouping and the first correction request are posted to run on a later pass of the
        // current looper instead of inside the server callback.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // A single remaining point is duplicated so the groups still get a start and an
                // end point.
                if (mSimplifyTrace.size() == 1) {
                    mSimplifyTrace.add(mSimplifyTrace.get(0));
                }
                // groupList splits the thinned trace into groups keyed by index, and correction
                // starts at key 0.
                Map<Integer, List<GpsLatLng>> map = TrackDetailUtils.groupList(mSimplifyTrace);
                forTrace(map, 0);
            }
        });

    }

    private void forTrace(final Map<Integer, List<GpsLatLng>> map, final int index) {
        final List<GpsLatLng> cutList = map.get(index);
        // Segments are corrected one at a time. The next one is requested only from the previous
        // one's finish or failure callback, so mDrawPointList gains points in segment order. This
        // relies on the group keys running 0..size-1, because lineID == size-1 marks the last
        // segment. Once the screen is destroyed (mMapManager null) nothing more is corrected or
        // drawn.
        if (mMapManager == null) {
            return;
        }
        // The group key is passed as the line id, so each callback knows which group it belongs to
        // and whether it was the last.
        mMapManager.startTrace(index, cutList, 2, new TraceListener() {
            @Override
            public void onRequestFailed(int lineID, String errInfo) {
                if (mMapManager == null) {
                    return;
                }
                Log.e("LIU_TRACE_DETAIL", "纠偏失败" + lineID + "=====" + cutList.size());
                // On failure the group's own uncorrected points are used instead, so every group
                // still adds its stretch to the line.
                mDrawPointList.addAll(TrackDetailUtils.getTraceLatLng(cutList));
                if (lineID == (map.size() - 1)) {
                    // curve compares the gathered points with the thinned trace. True sends the
                    // corrected list to the handler to draw as one line; false draws the raw track
                    // through drawLine.
                    curve = TrackDetailUtils.curve(mDrawPointList, mSimplifyTrace);
                    if (curve) {
                        Message message = new Message();
                        message.what = HAND_PART_OF_CUT_POSITION_MESSAGE;
                        mHandlePointHandler.sendMessage(message);
                    } else {
                        drawLine();
                    }
                } else {
                    forTrace(map, lineID + 1);
                }

            }

            @Override
            public void onFinished(int lineID, List<LatLng> linepoints, int distance, int watingtime) {
                if (mMapManager == null) {
                    return;
                }
                // Corrected points are appended in the order the groups finish, which the
                // sequential requests keep equal to group order.
                mDrawPointList.addAll(linepoints);
                Log.e("LIU_TRACE_DETAIL", "纠偏成功" + lineID + "=====" + linepoints.size());
                if (lineID == (map.size() - 1)) {
                    curve = TrackDetailUtils.curve(mDrawPointList, mSimplifyTrace);
                    if (curve) {
                        Message message = new Message();
                        message.what = HAND_PART_OF_CUT_POSITION_MESSAGE;
                        mHandlePointHandler.sendMessage(message);
                    } else {
                        drawLine();
                    }
                } else {
                    forTrace(map, lineID + 1);
                }

            }

            @Override
            public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {

            }
        });

    }

    /**
     * 按原始轨迹点分批画线，并按轨迹范围调整地图
     */
    public void drawLine() {
        // A single point is duplicated so the start/end markers and line options have two points
        // to work with.
        if (mTrackPointList.size() == 1) {
            mTrackPointList.add(mTrackPointList.get(0));
        }
        TrackDetailUtils.addStartEndMaker(mTrackPointList, mBeginMarker, mEndMarker, mMapManager);
        // With no alarms the event button is shown in its off state; otherwise the markers are
        // drawn.
        if (!mTrackDriveActionList.isEmpty()) {
            drawDriveAction(mTrackDriveActionList);
        } else {
            ViewUtils.visible(mEventIcon);
            mEventIcon.setImageResource(R.drawable.pos_shijian_nor);
        }
        // getLineOptions returns a two-element array: index 0 holds the raw line options and index
        // 1 the points used to frame the map.
        Object[] lineOptions = TrackDetailUtils.getLineOptions(mTrackPointList, mActivity);
        List rawOptions = (List) lineOptions[0];
        List framePoints = (List) lineOptions[1];
        List<ZoomMapLineOptions> finalOptions = TrackDetailUtils.getFinalOptions(rawOptions);
        List<ZoomMapLineOptions> batchList = new ArrayList<>();
        // Options are sent in batches. With 120 options, batches go out at i=0 (option 0), i=50
        // (1–50), i=100 (51–100), and at i=119 with LAST_TRACK (101–119). A single option is sent
        // at i=0 already flagged LAST_TRACK. Null options are skipped.
        if (finalOptions != null && finalOptions.size() != 0) {
            for (int i = 0; i < finalOptions.size(); i++) {
                ZoomMapLineOptions options = finalOptions.get(i);
                if (options != null) {
                    batchList.add(options);
                    if (i % 50 == 0) {
                        int trackFlag = NOT_LAST_TRACK;
                        if (i == finalOptions.size() - 1) {
                            trackFlag = LAST_TRACK;
                        }
                        sentTrackListMessageToUi(batchList, trackFlag);
                        batchList.clear();
                    } else if (i == finalOptions.size() - 1) {
                        sentTrackListMessageToUi(batchList, LAST_TRACK);
                        batchList.clear();
                    }
                }
            }
        }
        // The framing message is sent without delay, so the camera frames and the dialog closes
        // before the 500 ms delayed line batches arrive.
        if (!framePoints.isEmpty()) {
            Message message = new Message();
            message.what = HAND_FRAME_POINT_MESSAGE;
            message.obj = framePoints;
            mHandlePointHandler.sendMessage(message);
        }
    }

    /**
     * Copies the batch because the caller clears its list right after this call. Without the copy,
     * the queued message would point at an emptied list. Empty batches are dropped.
     */
    private void sentTrackListMessageToUi(List<ZoomMapLineOptions> lineOptionsList, int trackFlag) {
        List<ZoomMapLineOptions> copyList = new ArrayList<>();
        copyList.addAll(lineOptionsList);
        if (copyList.size() > 0) {
            Message message = new Message();
            message.what = HAND_PART_OF_POSITION_MESSAGE;
            message.obj = copyList;
            message.arg1 = trackFlag;
            mHandlePointHandler.sendMessageDelayed(message, 500);
        }
    }


    /**
     * Created during activity construction, so it runs on the main looper. All map drawing for the
     * trip line happens here.
     */
    private class HandlePointHandler extends Handler {
        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case HAND_PART_OF_CUT_POSITION_MESSAGE:
                    Log.e("LIU_TRACE_DETAIL", "画线" + mDrawPointList.size());
                    // Corrected path: places the endpoint markers and draws mDrawPointList as a
                    // single polyline.
                    TrackDetailUtils.addStartEndMaker(mTrackPointList, mBeginMarker, mEndMarker, mMapManager);
                    //添加轨迹纠偏后起点到各轨迹的起点
                    LatLng startLatLng = new LatLng(mBeginMarker.getLatLng().latitude, mBeginMarker.getLatLng().longitude);
                    // The begin marker position is put in front and the end marker position
                    // appended, so the corrected line reaches both markers.
                    mDrawPointList.add(0, startLatLng);
                    LatLng endLatLng = new LatLng(mEndMarker.getLatLng().latitude, mEndMarker.getLatLng().longitude);
                    mDrawPointList.add(endLatLng);
                    if (!mTrackDriveActionList.isEmpty()) {
                        drawDriveAction(mTrackDriveActionList);
                    } else {
                        ViewUtils.visible(mEventIcon);
                        mEventIcon.setImageResource(R.drawable.pos_shijian_nor);
                    }
                    mMapManager.drawLine(new ZoomMapLineOptions().aMapPoints(mDrawPointList));

                    // The map range is taken from every drawn point, including the two marker
                    // positions.
                    List<GpsLatLng> gpsLatLngList = new ArrayList<>();
                    for (LatLng latLng : mDrawPointList) {
                        gpsLatLngList.add(new GpsLatLng(latLng.latitude, latLng.longitude));
                    }
                    MapRange mapRange = ZoomMapUtils.getMapRange(gpsLatLngList);
                    if (mapRange != null && mMapManager != null) {
                        mMapManager.frameMapBySize(mActivity, mapRange, new ZoomBaseMap.FrameCallBack() {
                            @Override
                            public void callBack() {
                                // Shifts the map by half of 300 dp. For example, with a 2000 px
                                // window at 3x density: height = 2000-144 = 1856, height2 =
                                // 1856-900 = 956, and 928-478 = 450 px, which is 150 dp.
                                int height = ViewUtils.getWindowHeight(mActivity) - ViewUtils.dip2px(mActivity, 48);
                                int height2 = height - ViewUtils.dip2px(mActivity, 300);
                                int scrollY = (int) (MyTextUtils.div(height, 2.0, 0) - MyTextUtils.div(height2, 2.0, 0));
                                mMapManager.scrollY(scrollY);
                            }
                        });
                    }

                    mBlockDialog.dismiss();
                    break;
                case HAND_PART_OF_POSITION_MESSAGE:
                    // Raw path: each delayed batch is drawn as it arrives.
                    List<ZoomMapLineOptions> lineOptionsList = (List<ZoomMapLineOptions>) message.obj;
                    TrackDetailUtils.drawLine(lineOptionsList, mMapManager);
                    break;
                case HAND_FRAME_POINT_MESSAGE: {
                    MapRange frameRange = ZoomMapUtils.getMapRange((List) message.obj);
                    if (frameRange != null && mMapManager != null) {
                        mMapManager.frameMapBySize(mActivity, frameRange, new ZoomBaseMap.FrameCallBack() {
                            @Override
                            public void callBack() {
                                // Same shift as the corrected path but with 200 dp, giving half of
                                // 200 dp (100 dp) in pixels.
                                int height = ViewUtils.getWindowHeight(mActivity) - ViewUtils.dip2px(mActivity, 48);
                                int height2 = height - ViewUtils.dip2px(mActivity, 200);
                                int scrollY = (int) (MyTextUtils.div(height, 2.0, 0) - MyTextUtils.div(height2, 2.0, 0));
                                mMapManager.scrollY(scrollY);
                            }
                        });
                    }
                    mBlockDialog.dismiss();
                    break;
                }
            }
        }
    }


    /***
     * @param alarmEntities 处理轨迹纠偏重点
     */
    private void drawDriveAction(final List<CarTraceAlarmEntity> alarmEntities) {
        // Returns early on an empty list. The rest runs on a new worker thread, and markers reach
        // the map through mHandler.
        if (alarmEntities == null || alarmEntities.size() < 1) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When the corrected line was used, each alarm is moved to its nearest point on
                // that line. The entities are changed in place, so later redraws reuse the snapped
                // coordinates.
                if (curve) {
                    for (CarTraceAlarmEntity carTraceAlarmEntity : alarmEntities) {
                        LatLng nearPoint = ZoomMapUtils.getNearPoint(mDrawPointList, new LatLng(carTraceAlarmEntity.getLatitude(), carTraceAlarmEntity.getLongitude()));
                        if (nearPoint != null) {
                            carTraceAlarmEntity.setLatitude(nearPoint.latitude);
                            carTraceAlarmEntity.setLongitude(nearPoint.longitude);
                        }
                    }
                }
                for (CarTraceAlarmEntity carTraceAlarmEntity : alarmEntities) {
                    drawActionPoints(carTraceAlarmEntity);
                }
            }
        }).start();
    }

    /**
     * Message 0 carries a MsgModel. It builds the event marker with PREVIEW_ACTION_ID and adds it
     * to the map only while the manager exists, but always appends it to mMapManagerMarkers.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (msg.obj instanceof MsgModel) {
                    MsgModel msgModel = (MsgModel) msg.obj;
                    ZoomMapMarker mapMarker = TrackDetailUtils.handleActionData(msgModel.alarm, msgModel.bitmap, PREVIEW_ACTION_ID);
                    if (mMapManager != null) {
                        mMapManager.addOverlayItem(mapMarker);
                    }
                    mMapManagerMarkers.add(mapMarker);
                }
            }
        }
    };

    /**
     * Looks up the event icon by alarm id and hands icon and alarm to mHandler, so the marker is
     * built on the main thread.
     */
    private void drawActionPoints(final CarTraceAlarmEntity alarm) {
        CarData.getInstance(mActivity).getCarAction(alarm.getAlarmId(), new CarData.CarActionListener() {
            @Override
            public void getAction(Bitmap bitmap) {
                MsgModel msgModel = new MsgModel();
                msgModel.alarm = alarm;
                msgModel.bitmap = bitmap;
                Message message = new Message();
                message.what = 0;
                message.obj = msgModel;
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Resumes both the MapView and the map manager; the manager is skipped after onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    /**
     * Removes all markers and the drawn line; does nothing once the manager is gone.
     */
    private void clearMaker() {
        if (mMapManager != null) {
            mMapManager.clearMapMarkers();
            mMapManager.clearLine();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }

    }

    @Override
    protected void onDestroy() {
        // Nulling mMapManager makes later trace callbacks return early. Removing pending messages
        // drops queued line batches and framing, whose handler branches would otherwise reach the
        // map after destroy.
        super.onDestroy();
        mMapView.onDestroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
        if (mHandlePointHandler != null) {
            mHandlePointHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * mIsShowDriveAction starts true, so the first tap hides the event markers. The next tap
     * rebuilds them from mTrackDriveActionList, with snapping if the corrected line was used.
     */
    @OnClick(R.id.drive_action_btn)
    void clickDriveAction() {
        if (mIsShowDriveAction) {
            mIsShowDriveAction = false;
            mEventIcon.setImageResource(R.drawable.pos_shijian_nor);
            hideDriveActionPopUpWindow();
        } else {
            mIsShowDriveAction = true;
            mEventIcon.setImageResource(R.drawable.pos_shijian_sel);
            drawDriveAction(mTrackDriveActionList);
        }
    }

    /**
     * Clears only map markers of the DRIVE_ACTION type.
     */
    private void hideDriveActionPopUpWindow() {
        if (mMapManager != null) {
            mMapManager.clearMapMarkers(TrackDetailUtils.DRIVE_ACTION);
        }
    }

    /**
     * Opens the editor pre-filled with the current note and flag. The positive button clears the
     * note, and only when one exists. The negative button saves, and only non-empty text. Local
     * note state changes only after the server confirms.
     */
    @OnClick(R.id.rightView)
    void showNoteEditor() {
        DialogUtils.showEdit(mActivity, "笔记", "", "添加笔记", editNote, noteUseFlag, 120, "清除", "保存", true, new DialogUtils.OnEditDialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss();
                    if (MyTextUtils.isNotEmpty(editNote)) {
                        mBlockDialog.show();
                        // The note is identified on the server by the trip's end time.
                        CarWebService.getInstance().delNote(true, mEndTime, new MyAppServerCallBack<DelNoteTask.ResJO>() {
                            @Override
                            public void onSucceed(DelNoteTask.ResJO resJO) {
                                mBlockDialog.dismiss();
                                ToastUtils.show(mActivity, "笔记清除成功");
                                editNote = "";
                                noteUseFlag = NOTE_USE_OWN;
                            }

                            @Override
                            public void onError(int errorCode, String errorMag) {
                                mBlockDialog.dismiss();
                                ToastUtils.showFailure(mActivity, errorMag);
                            }

                            @Override
                            public void onFailed(Throwable tr) {
                                mBlockDialog.dismiss();
                                ToastUtils.showError(mActivity);
                            }
                        });
                    }

                }
            }

            @Override
            public void onClick(DialogInterface dialog, int which, final String edit, final int whichRadio) {
                // Empty text leaves the dialog open and sends nothing.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    if (MyTextUtils.isNotEmpty(edit)) {
                        dialog.dismiss();
                        mBlockDialog.show();
                        CarWebService.getInstance().upNote(true, edit, mEndTime, whichRadio, new MyAppServerCallBack<UptNoteTask.ResJO>() {
                            @Override
                            public void onSucceed(UptNoteTask.ResJO resJO) {
                                mBlockDialog.dismiss();
                                ToastUtils.show(mActivity, "笔记修改成功");
                                editNote = edit;
                                noteUseFlag = whichRadio;
                            }

                            @Override
                            public void onError(int errorCode, String errorMag) {
                                mBlockDialog.dismiss();
                                ToastUtils.showFailure(mActivity, errorMag);
                            }

                            @Override
                            public void onFailed(Throwable tr) {
                                mBlockDialog.dismiss();
                                ToastUtils.showError(mActivity);
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * No blocking dialog is shown here. On success the caller gets RESULT_OK with the end time,
     * the screen finishes, and the KeyValue event is posted.
     */
    private void deleteTrace() {
        CarWebService.getInstance().delTrace(true, mCid, mEndTime, new MyAppServerCallBack<TraceDelTask.ResJO>() {
            @Override
            public void onSucceed(TraceDelTask.ResJO resJO) {
                ToastUtils.show(mActivity, "删除成功");
                Intent intent = new Intent();
                IntentExtra.setTraceEndTime(intent, mEndTime);
                setResult(Activity.RESULT_OK, intent);
                finish();
                EventBusManager.global().post(new KeyValue(mKeyValue));
            }

            @Override
            public void onError(int errorCode, String errorMag) {
                ToastUtils.showFailure(mActivity, errorMag);
            }

            @Override
            public void onFailed(Throwable tr) {
                ToastUtils.showError(mActivity);
            }
        });
    }

    private BaseStringDialog delTraceDialog;

    /**
     * Created once on first use and reused. Confirming dismisses it before the delete request
     * starts.
     */
    private void delTraceDialog() {
        if (delTraceDialog == null) {
            delTraceDialog = new BaseStringDialog(mActivity);
            delTraceDialog.setData("温馨提示", "轨迹删除后，和本段轨迹相关的数据也将一并删除。", "删除", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (delTraceDialog.isShowing()) {
                        delTraceDialog.dismiss();
                    }
                    deleteTrace();
                }
            });
        }
        delTraceDialog.show();
    }

    @OnClick(R.id.rightText)
    void share() {
        ShareRequestData data = new ShareRequestData();
        data.startTime = mStartTime;
        data.endTime = mEndTime;
        ShareServerUtils.showShareDialog(mActivity, 6, data);
    }

    @OnClick({R.id.lookText, R.id.rightImg})
    void click() {
    }

    /**
     * Carries an alarm and its icon from the CarData callback to mHandler.
     */
    private class MsgModel {
        public Bitmap bitmap;
        public CarTraceAlarmEntity alarm;
    }

    public static final String PREVIEW_ACTION_ID = "previewActionId";
    /**
     * Default note usage flag; noteUseFlag is reset to it when a note is cleared.
     */
    public static final int NOTE_USE_OWN = 1;
    public static final int NOTE_USE_OTHER = 2;

}
