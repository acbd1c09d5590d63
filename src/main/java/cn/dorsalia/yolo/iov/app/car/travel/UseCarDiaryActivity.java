/*
 * Shows one day's car-use diary: it loads that day's journal for the car id from the launching
 * intent, fills the diary card, then turns each trace of the day into a map picture for the card.
 * The pictures are made as a chain, one trace at a time: mapScreenShot draws and frames a trace,
 * the handler captures the map once framing ends, and onMapScreenShot saves the PNG, hands its
 * name to the card and starts the next trace. currentPos, searchTime and shotDay are shared by
 * these steps so that a capture belonging to an older trace or day is ignored. Vertical swipes
 * past 150 dp load the next or the previous day, and the share icon posts the journal as JSON to
 * open a share dialog.
 */
package cn.dorsalia.yolo.iov.app.car.travel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.bmap.ZoomBaseMap;
import cn.dorsalia.yolo.iov.app.bmap.ZoomMapManager;
import cn.dorsalia.yolo.iov.app.bmap.model.MapRange;
import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapLineOptions;
import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapMarker;
import cn.dorsalia.yolo.iov.app.bmap.util.ZoomMapUtils;
import cn.dorsalia.yolo.iov.app.car.travel.card.CarUseDiaryCard;
import cn.dorsalia.yolo.iov.app.car.travel.utils.TrackDetailUtils;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.ui.BlockDialog;
import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.util.MyJsonUtils;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.util.ui.CommonShareDialog;
import cn.dorsalia.yolo.iov.app.webserver.CarWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.TraceDto;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.UseCarJournalDto;
import cn.dorsalia.yolo.iov.app.webserver.task.AddShareAppTask;
import cn.dorsalia.yolo.iov.app.webview.data.ParamData;
import cn.dorsalia.yolo.iov.app.webview.data.WeiXinShareData;
import cn.dorsalia.yolo.iov.app.widget.SmartScrollView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用车日记
 */

public class UseCarDiaryActivity extends BaseActivity implements AMap.OnMapScreenShotListener {
    /**
     * Message codes for HandlePointHandler: one frames the map around a trace, the other draws a
     * batch of line options.
     */
    private static final int HAND_FRAME_POINT_MESSAGE = 0x12FB;
    private static final int HAND_PART_OF_POSITION_MESSAGE = 0x12FF;
    private static final String MAP_SCREEN_SHOT_ = "map_screen_shot_";
    /**
     * Sent as arg1 with each line batch to mark the final batch of a trace.
     */
    private static final int LAST_TRACK = 1;
    private static final int NOT_LAST_TRACK = 2;
    /**
     * Map helper holding the drawn lines and markers; its line is cleared before each new trace is
     * drawn.
     */
    private ZoomMapManager mMapManager;
    private AMap aMap;
    /**
     * Start and end markers are built once in initMap, and the same two objects are passed for
     * every trace.
     */
    private ZoomMapMarker mBeginMarker;
    private ZoomMapMarker mEndMarker;
    private HandlePointHandler mHandlePointHandler = new HandlePointHandler();
    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.main_layout)
    LinearLayout mMainLayout;
    @BindView(R.id.car_use_diary_card)
    CarUseDiaryCard mCarUseDiaryCard;
    @BindView(R.id.scrollView)
    SmartScrollView mScrollView;
    /**
     * Traces of the day on screen, in the order their pictures are made.
     */
    private ArrayList<TraceDto> mTraceDtos = new ArrayList<>();
    /**
     * Saved picture names, index-aligned with mTraceDtos: every trace the chain finishes appends
     * one entry, an empty string when it gets no picture, so entry i belongs to trace i.
     */
    private ArrayList<String> mMapImgPaths = new ArrayList<>();
    private Animation topAnimation, bottomAnimation;
    private static final int ANIM_NO = 0;
    private static final int ANIM_TOP_IN = 1;
    private static final int ANIM_BOTTOM_IN = 2;
    /**
     * Index of the trace being captured; the delayed capture runs only while its own index still
     * equals it.
     */
    private int currentPos;
    /** the day whose track the last shot was taken for */
    private Long shotDay;
    public String cid;
    /**
     * Day of the shown journal as returned by the server; used for paging, sharing and matching
     * shots to their day.
     */
    public Long searchTime;
    /**
     * Minimum vertical finger travel for a day-changing swipe, 150 dp in pixels.
     */
    private int TOUCH_MOVE_DISTANCE;
    public Activity mActivity;
    private float y1 = 0.0f;
    private float y2 = 0.0f;
    private float topY1 = 0.0f;
    private float topY2 = 0.0f;
    private float bottomY1 = 0.0f;
    private float bottomY2 = 0.0f;
    /**
     * URL-encoded JSON of the current journal without its traces, sent by share(); stays empty
     * until a journal has loaded.
     */
    private String json = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_car_diary);
        ButterKnife.bind(this);
        mActivity = this;
        mBlockDialog = new BlockDialog(mActivity, "加载中");
        TOUCH_MOVE_DISTANCE = ViewUtils.dip2px(mActivity, 150);
        // The MapView gets this activity's lifecycle calls, starting with onCreate here, before
        // initMap reads its map.
        mapView = findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        bindHeaderView();
        setRightSubIcon(R.drawable.pmarket_share);
        // The car id goes with every journal and share request.
        cid = IntentExtra.getCarId(getIntent());
        initMap();
        intAnim();
        // The first load passes searchTime as it stands, without animation; onSucceed then sets it
        // to the day the server returned.
        getUseCarJournal(searchTime, ANIM_NO);
    }

    private void intAnim() {
        topAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.enter_top);
        bottomAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.enter_bottom);
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mMapManager = ZoomMapManager.create(getApplicationContext(), mapView, false, false);
        aMap = mapView.getMap();
        mBeginMarker = new ZoomMapMarker();
        mBeginMarker.setMarkerSrcId(R.drawable.pos_tra_star);
        mBeginMarker.setAnchorY(0.5f);
        mBeginMarker.setType("start_EndPoint");
        mEndMarker = new ZoomMapMarker();
        mEndMarker.setMarkerSrcId(R.drawable.pos_tra_end);
        mEndMarker.setAnchorY(0.5f);
        mEndMarker.setType("start_EndPoint");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume, pause, save and destroy are all forwarded to the map view.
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
        super.onDestroy();
        mapView.onDestroy();
        // Removing every queued message keeps pending line batches and the delayed capture from
        // touching the map after it is destroyed.
        if (mHandlePointHandler != null) {
            mHandlePointHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Deletes each plain file in the app's private files directory whose name contains the
     * screenshot prefix, so pictures of an earlier day don't pile up; subdirectories are left
     * alone.
     */
    public void deleteFolder() {
        File folder = getFilesDir();
        if (!folder.exists()) {
            return;// 判断文件是否存在 不存在退出方法
        }
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();// 获取该文件夹下的所有文件的数组；
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (!file.isDirectory()) {
                    if (file.getName().contains(MAP_SCREEN_SHOT_)) {
                        file.delete();
                    }
                }
            }
        }
    }
    /**
     * 获取用车日记
     *
     * @param queryNum 日期
     */
    private void getUseCarJournal(Long queryNum, final int anim) {
        // Old pictures are removed before each load, a reload of the same day included.
        deleteFolder();
        mBlockDialog.show();
        CarWebService.getInstance().getUseCarJournal(true, cid, queryNum, new MyAppServerCallBack<UseCarJournalDto>() {
            @Override
            public void onSucceed(UseCarJournalDto result) {
                mBlockDialog.dismiss();
                mScrollView.fullScroll(SmartScrollView.FOCUS_UP);
                // The card slides in from the top when moving to a later day and from the bottom
                // when moving to an earlier one.
                switch (anim) {
                    case ANIM_NO:
                        break;
                    case ANIM_TOP_IN:
                        mCarUseDiaryCard.startAnimation(topAnimation);
                        break;
                    case ANIM_BOTTOM_IN:
                        mCarUseDiaryCard.startAnimation(bottomAnimation);
                        break;
                }
                if (result != null) {
                    // searchTime changes only on a successful, non-null result; on error or
                    // failure the previous day stays current.
                    searchTime = result.day;
                    mCarUseDiaryCard.setData(cid, result);
                    mTraceDtos.clear();
                    mTraceDtos.addAll(result.traceDtos);
                    // Paths and currentPos restart at zero because the picture list must line up
                    // with the new trace list.
                    mMapImgPaths.clear();
                    currentPos = 0;
                    // drops what is still queued for the day shown before (every way to another
                    // day reaches here); a framing under way ends first, so its shot goes too
                    aMap.stopAnimation();
                    mHandlePointHandler.removeCallbacksAndMessages(null);
                    if (mTraceDtos != null && !mTraceDtos.isEmpty()) {
                        // Starts the picture chain at trace 0; each finished capture triggers the
                        // next.
                        mapScreenShot(currentPos);
                    }
                    try {
                        // The share copy has its traces set to null so the encoded JSON carries
                        // only the journal summary; mTraceDtos already holds the trace references
                        // it needs.
                        Object cloneObj = result.clone();
                        if (cloneObj instanceof UseCarJournalDto) {
                            ((UseCarJournalDto) cloneObj).traceDtos = null;
                        }
                        json = URLEncoder.encode(MyJsonUtils.beanToJson(cloneObj), "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int stateCode, String msg) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, msg);
            }

            @Override
            public void onFailed(Throwable ex) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    /**
     * Records pos as the trace in progress and stops once pos passes the last trace. For a trace
     * with points it clears the previous line, places the start and end markers and hands the
     * points to handleTrackDrawLine; the capture follows from the framing message.
     */
    private void mapScreenShot(int pos) {
        currentPos = pos;
        if (mTraceDtos != null && pos < mTraceDtos.size()) {
            List<GpsLatLng> points = mTraceDtos.get(pos).gpsList;
            if (!points.isEmpty()) {
                mMapManager.clearLine();
                handleMakerAndShowTrackInfo(points);
                handleTrackDrawLine(pos, points);
            } else {
                // A track without points gets no picture (an empty path keeps index i on track
                // i), and the next track is drawn.
                mMapImgPaths.add("");
                mapScreenShot(pos + 1);
            }
        }
    }

    /**
     * 处理将轨迹分段
     *
     * @param pos
     */
    @SuppressWarnings("unchecked")
    private void handleTrackDrawLine(int pos, List<GpsLatLng> points) {
        // Splits the trace into line options, posts them to the handler in batches, then posts one
        // framing message for the trace.
        if (points == null || points.isEmpty())
            return;
        // A one-point trace gets a second, identical point appended to its gpsList, so the line
        // builders always get at least two points.
        if (points.size() == 1) {
            points.add(points.get(0));
        }
        // getLineOptions returns two lists in an Object array: index 0 the divided line points,
        // index 1 the points the map is framed around.
        Object[] objects = TrackDetailUtils.getLineOptions(points, mActivity);
        List divideLinePoints = (List) objects[0];
        List framePointsList = (List) objects[1];
        List<ZoomMapLineOptions> mLineMapOptions = TrackDetailUtils.getFinalOptions(divideLinePoints);
        List<ZoomMapLineOptions> mLineMapOptionsAll = new ArrayList<>();
        ZoomMapLineOptions zoomMapLineOptions;
        if (mLineMapOptions != null && mLineMapOptions.size() != 0) {
            // Index 0 goes out alone, then each index that is a multiple of 50 closes a batch, and
            // the last index closes the rest. With 120 options the batches are [0], [1..50],
            // [51..100] and [101..119], only the last flagged LAST_TRACK; a single option goes out
            // as one LAST_TRACK batch.
            for (int i = 0; i < mLineMapOptions.size(); i++) {
                zoomMapLineOptions = mLineMapOptions.get(i);
                if (zoomMapLineOptions != null) {
                    mLineMapOptionsAll.add(zoomMapLineOptions);
                    if (i % 50 == 0) {
                        if (i == mLineMapOptions.size() - 1) {
                            sentTrackListMessageToUi(mLineMapOptionsAll, LAST_TRACK);
                        } else {
                            sentTrackListMessageToUi(mLineMapOptionsAll, NOT_LAST_TRACK);
                        }
                        // sentTrackListMessageToUi copies the batch, so clearing the shared list
                        // here doesn't empty what was posted.
                        mLineMapOptionsAll.clear();
                    } else if (i == mLineMapOptions.size() - 1) {
                        sentTrackListMessageToUi(mLineMapOptionsAll, LAST_TRACK);
                        mLineMapOptionsAll.clear();
                    }
                }

            }
        }

        // The framing message goes out at once while line batches wait 500 ms; the capture comes
        // at least 1200 ms after framing ends, so by then the batches have been drawn.
        if (!framePointsList.isEmpty()) {
            Message msg = new Message();
            msg.what = HAND_FRAME_POINT_MESSAGE;
            msg.obj = framePointsList;
            // arg1 carries the trace index so the delayed capture can check it is still the trace
            // in progress.
            msg.arg1 = pos;
            mHandlePointHandler.sendMessage(msg);
        }
    }

    /**
     * Copies the batch and posts it with a 500 ms delay; an empty batch posts nothing. All batches
     * of one trace are posted together, so they are drawn together about 500 ms later rather than
     * staggered.
     */
    private void sentTrackListMessageToUi(List<ZoomMapLineOptions> temp, int isLast) {
        List<ZoomMapLineOptions> mLineMapOptions = new ArrayList<ZoomMapLineOptions>();
        mLineMapOptions.addAll(temp);
        if (mLineMapOptions.size() > 0) {
            Message msg = new Message();
            msg.what = HAND_PART_OF_POSITION_MESSAGE;
            msg.obj = mLineMapOptions;
            msg.arg1 = isLast;
            mHandlePointHandler.sendMessageDelayed(msg, 500);
        }
    }

    /**
     * 处理opLatlng集合，获取起终点放置marker
     *
     * @param latLngs
     */
    private void handleMakerAndShowTrackInfo(List<GpsLatLng> latLngs) {
        if (latLngs != null && latLngs.size() >= 1) {
            if (mMapManager != null) {
                TrackDetailUtils.addStartEndMaker(latLngs, mBeginMarker, mEndMarker, mMapManager);
            }
        }
    }

    /**
     * 处理点消息
     */
    private class HandlePointHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler was created on the activity's main thread, so map work and the shared
            // fields are touched from that one thread.
            switch (msg.what) {
                case HAND_FRAME_POINT_MESSAGE:
                    List framePointsList = (List) msg.obj;
                    // With no range the trace is neither framed nor captured.
                    MapRange range = ZoomMapUtils.getMapRange(framePointsList);
                    if (range != null && mMapManager != null) {
                        // The map is fitted into a box as wide as the screen minus 60 dp and 170
                        // dp tall.
                        int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels - ViewUtils.dip2px(mActivity, 60);
                        int screenHeight = ViewUtils.dip2px(mActivity, 170);
                        final int pos = msg.arg1;
                        mMapManager.frameMapBySize(mActivity, range, screenWidth, screenHeight, 10, new ZoomBaseMap.FrameCallBack() {
                            @Override
                            public void callBack() {
                                // After framing, the map is nudged 5 dp on Y before the delayed
                                // capture.
                                mMapManager.scrollY(ViewUtils.dip2px(mActivity, 5));
                                // Gives the map 1200 ms to render after moving before capture. The
                                // image arrives in onMapScreenShot(Bitmap, int). A framing cut short
                                // by the next one calls back too: only the track still being
                                // captured is shot.
                                mHandlePointHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (pos == currentPos) {
                                            // shotDay is set just before asking for the shot, so
                                            // onMapScreenShot can tell whether the image still
                                            // belongs to the day on screen.
                                            shotDay = searchTime;
                                            aMap.getMapScreenShot(UseCarDiaryActivity.this);
                                        }
                                    }
                                },1200);
                            }
                        });
                    }
                    break;
                case HAND_PART_OF_POSITION_MESSAGE:
                    @SuppressWarnings("unchecked") List<ZoomMapLineOptions> lineMapOptionsTemp = (List<ZoomMapLineOptions>) msg.obj;
                    TrackDetailUtils.drawLine(lineMapOptionsTemp, mMapManager);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The header's right icon closes the screen through the same path as the back button.
     */
    @OnClick(R.id.header_right_icon)
    void back() {
        onBackBtnClick();
    }

    @Override
    protected void onBackBtnClick() {
        // overridePendingTransition right after finish applies the slide animation to this exit.
        finish();
        ViewUtils.hideSoftInput(mActivity);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 去分享
     */
    @OnClick(R.id.header_right_sub_icon)
    void share() {
        // The blocking dialog stays up across both requests; getShareInfo dismisses it when the
        // second one ends.
        mBlockDialog.show();
        // Shares the day in searchTime with the journal JSON built in onSucceed; before any load
        // json is empty.
        CarWebService.getInstance().addShareApp(true, cid, searchTime, json, new MyAppServerCallBack<AddShareAppTask.ResJO>() {
            @Override
            public void onSucceed(AddShareAppTask.ResJO result) {
                if (result != null) {
                    // The returned share id is used to fetch the share content.
                    getShareInfo(result.shareId);
                } else {
                    mBlockDialog.dismiss();
                }
            }

            @Override
            public void onError(int stateCode, String msg) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, msg);
            }

            @Override
            public void onFailed(Throwable ex) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    private void getShareInfo (String shareId){
        CarWebService.getInstance().viewShareApp(true, shareId, new MyAppServerCallBack<WeiXinShareData>() {
            @Override
            public void onSucceed(WeiXinShareData result) {
                mBlockDialog.dismiss();
                if (result != null) {
                    // The share dialog opens only for a non-null result; otherwise just the
                    // blocking dialog closes.
                    new CommonShareDialog(mActivity, result).show();
                }
            }

            @Override
            public void onError(int stateCode, String msg) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, msg);
            }

            @Override
            public void onFailed(Throwable ex) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }
    /**
     * Does nothing; saving and chaining happen in the overload that also receives the render
     * status.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        SimpleDateFormat dateSdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // A shot taken for the day shown before comes too late and is dropped.
        if (!searchTime.equals(shotDay)) {
            return;
        }
        // A track without a shot keeps no picture; the chain goes on with the next track.
        if (null == bitmap) {
            mMapImgPaths.add("");
            currentPos++;
            mapScreenShot(currentPos);
            return;
        }

        try {
            // The file name is the prefix plus the current time to the second in yyyyMMddHHmmss
            // form; the prefix is what deleteFolder matches.
            String currentDay = dateSdf.format(new Date());
            String path = MAP_SCREEN_SHOT_ + currentDay;
            FileOutputStream fos = openFileOutput(path, MODE_PRIVATE);
            // The name is appended before writing, so it keeps this trace's index even if compress
            // fails. Example: trace 0 empty and trace 1 shot gives ["", name], and get(1) returns
            // name.
            mMapImgPaths.add(path);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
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
                buffer.append("截屏成功 ");
            } else {
                buffer.append("截屏失败 ");
            }
            // A non-zero status means the map had finished rendering; zero means it had not and
            // the picture shows the map grid.
            if (status != 0) {
                buffer.append("地图渲染完成，截屏无网格");
            } else {
                buffer.append("地图未渲染完成，截屏有网格");
            }
            Log.e(tag, buffer.toString());
            // The card gets the picture by trace index; currentPos still equals the trace just
            // shot because only the matching capture asks for a shot.
            mCarUseDiaryCard.notifyMapImg(currentPos, mMapImgPaths.get(currentPos));
            currentPos++;
            // Moves on to the next trace; past the last trace mapScreenShot does nothing and the
            // chain ends.
            mapScreenShot(currentPos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with request code 0x835 reloads the current day, without
        // animation.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0x835:
                getUseCarJournal(searchTime, ANIM_NO);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the list can't scroll, a swipe anywhere counts; otherwise only a swipe starting at
        // the top or bottom of the list.
        if (!mScrollView.canScroll()){
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    y1 = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    y2 = event.getY();
                    float yd = y2 - y1;
                    float yd2 = y1 - y2;
                    // A finger moving down by more than the threshold means a later day, blocked
                    // when searchTime is null or already today. Example: with the threshold at 450
                    // px, down at 200 and up at 700 gives yd 500, so the next day loads.
                    if (yd > TOUCH_MOVE_DISTANCE) {
                        if (searchTime == null || TimeUtils.isToday(searchTime))
                            break;
                        // Pending line batches and captures of the current day are dropped at
                        // once, before the new request returns.
                        if (mHandlePointHandler != null) {
                            mHandlePointHandler.removeCallbacksAndMessages(null);
                        }
                        getUseCarJournal(getNextDay(searchTime), ANIM_TOP_IN);
                    } else if (yd2 > TOUCH_MOVE_DISTANCE && searchTime != null) {
                        if (mHandlePointHandler != null) {
                            mHandlePointHandler.removeCallbacksAndMessages(null);
                        }
                        getUseCarJournal(getLastDay(searchTime), ANIM_BOTTOM_IN);
                    }
                    break;
            }
        }else {
            // A swipe counts only from a start at the top or the bottom: a drag that starts
            // mid-list keeps no start point of an earlier gesture.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // With NaN as start, the difference at ACTION_UP is NaN and NaN > threshold is
                // false, so no day change fires.
                topY1 = Float.NaN;
                bottomY1 = Float.NaN;
            }
            if (mScrollView.isScrolledToTop()) {
                // At the top on today's page, or with no day yet, the gesture is passed on
                // untouched.
                if (searchTime == null || TimeUtils.isToday(searchTime))
                    return super.dispatchTouchEvent(event);
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        topY1 = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        topY2 = event.getY();
                        float nextY = topY2 - topY1;
                        if (nextY > TOUCH_MOVE_DISTANCE) {
                            if (mHandlePointHandler != null) {
                                mHandlePointHandler.removeCallbacksAndMessages(null);
                            }
                            getUseCarJournal(getNextDay(searchTime), ANIM_TOP_IN);
                        }
                        break;
                }

            }else if (mScrollView.isScrolledToBottom()){
                // At the bottom, only an upward swipe is checked and it loads the previous day.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        bottomY1 = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        bottomY2 = event.getY();
                        float lastY = bottomY1 - bottomY2;
                        if (lastY > TOUCH_MOVE_DISTANCE && searchTime != null) {
                            if (mHandlePointHandler != null) {
                                mHandlePointHandler.removeCallbacksAndMessages(null);
                            }
                            getUseCarJournal(getLastDay(searchTime), ANIM_BOTTOM_IN);
                        }
                        break;
                }
            }
        }
        // Every path ends in the normal dispatch, so the swipe check never holds touches back from
        // the views.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 按日期查找用车日记
     */
    public void onEventMainThread(ParamData data) {
        // The param carries a day as a number; a value Long.parseLong rejects is logged and
        // ignored.
        if (data != null) {
            String param = data.param;
            long date;
            try {
                date = Long.parseLong(param);
                getUseCarJournal(date, ANIM_NO);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
    private long getLastDay(long currentDay) {
        // One day is 86,400,000 ms; the int product fits without overflow and is widened to long.
        // Example: 172,800,000 gives 86,400,000.
        return currentDay - 24 * 60 * 60 * 1000;
    }

    private long getNextDay(long currentDay) {
        return currentDay + 24 * 60 * 60 * 1000;
    }

}
