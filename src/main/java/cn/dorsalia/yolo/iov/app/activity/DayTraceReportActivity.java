/*
 * The trip report of a day (opened from a day-report message: the day its content starts on) or,
 * on the second tab, of that day's month: distance, fee, time, speed and fuel, the score with its
 * radar and bars, and the trips, each with a map thumbnail drawn and shot in turn on the hidden
 * map. Pulling down reloads; the calendar button picks another day.
 */
package cn.dorsalia.yolo.iov.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.activity.adapter.DayTraceAdapter;
import cn.dorsalia.yolo.iov.app.bmap.ZoomBaseMap;
import cn.dorsalia.yolo.iov.app.bmap.ZoomMapManager;
import cn.dorsalia.yolo.iov.app.bmap.model.MapRange;
import cn.dorsalia.yolo.iov.app.bmap.model.ZoomMapMarker;
import cn.dorsalia.yolo.iov.app.bmap.util.ZoomMapUtils;
import cn.dorsalia.yolo.iov.app.car.travel.utils.TrackDetailUtils;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.ui.radar.RadarData;
import cn.dorsalia.yolo.iov.app.ui.radar.RadarView;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.util.ViewTipModule;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.CarWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.three.DayTrace;
import cn.dorsalia.yolo.iov.app.webserver.result.three.DayTraceReportEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.three.message.MessageListEntity;
import cn.dorsalia.yolo.iov.app.widget.ReportProgress;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DayTraceReportActivity extends BaseActivity implements AMap.OnMapScreenShotListener {

    /**
     * Prefix of the map thumbnails written to the app's private files. onDestroy deletes every
     * file that starts with it.
     */
    private static final String SHOT_PREFIX = "day_trace_shot_";

    RadarView mRadarView;
    ListView mListView;
    RecyclerView mRecyclerView;
    TextView time;
    TextView distance;
    TextView mYesFee;
    TextView mTrackTimeTv;
    TextView mAveSpeed;
    TextView mTrackOilTv;
    TextView value;
    ReportProgress phjs;
    ReportProgress zylzy;
    ReportProgress pljs;
    ReportProgress xssd;
    ReportProgress jssj;
    ReportProgress dlfxzs;
    View top_view;
    TextView now_month;
    TextView month_report;
    View now_month_line;
    PullToRefreshScrollView mPullToRefreshScrollView;
    RelativeLayout mMainLayout;
    LinearLayout mDataLayout;

    private DayTraceAdapter mAdapter;
    private ViewTipModule mViewTipModule;
    private MapView mMapView;
    private ZoomMapManager mMapManager;
    private final ZoomMapMarker mBeginMarker = new ZoomMapMarker();
    private final ZoomMapMarker mEndMarker = new ZoomMapMarker();
    /**
     * Runs the delayed screenshot. Its callbacks are cleared when a new report is shown and when
     * the activity is destroyed.
     */
    private final Handler mHandler = new Handler();
    /** the shown day (any time of it) */
    private long mDay;
    /**
     * False for the day tab, true for the month tab. getReport() uses it to choose the range and
     * the title format.
     */
    private boolean mMonth;
    /** the trip whose thumbnail is being drawn */
    private int mShotPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_trace_report);
        bindHeaderView();
        setHeaderTitle("行程报告");
        ButterKnife.bind(this);
        MessageListEntity entity = IntentExtra.getMessageListEntity(getIntent());
        // With no message, the day is now. Otherwise it is the content's startTime when that is
        // positive, else the message time.
        mDay = entity == null ? System.currentTimeMillis()
                : entity.msgContent != null && entity.msgContent.startTime > 0 ? entity.msgContent.startTime : entity.msgTime;
        mRadarView.setEmptyHint("");
        mRadarView.setVertexText(Arrays.asList("平滑驾驶", "疲劳驾驶", "道路风险指数", "驾驶时刻", "行驶速度", "注意力转移"));
        mAdapter = new DayTraceAdapter(this);
        mListView.setAdapter(mAdapter);
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getReport();
            }
        });
        mViewTipModule = new ViewTipModule(this, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getReport();
            }
        });
        mMapView = findViewById(R.id.map_view);
        // The map view needs its lifecycle passed on. onCreate here, and onResume, onPause and
        // onDestroy below.
        mMapView.onCreate(savedInstanceState);
        mMapManager = ZoomMapManager.create(getApplicationContext(), mMapView, false, false);
        mBeginMarker.setMarkerSrcId(R.drawable.pos_tra_star);
        mBeginMarker.setType("start_EndPoint");
        mEndMarker.setMarkerSrcId(R.drawable.pos_tra_end);
        mEndMarker.setType("start_EndPoint");
        getReport();
    }

    private void getReport() {
        // The range starts at midnight of mDay's day, or at the first of its month on the month
        // tab, and ends one day or one month later. For example, mDay at 15 March 14:20 gives 15
        // March 00:00 to 16 March 00:00, or 1 March to 1 April.
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(mDay);
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        if (mMonth) {
            from.set(Calendar.DAY_OF_MONTH, 1);
        }
        Calendar to = (Calendar) from.clone();
        to.add(mMonth ? Calendar.MONTH : Calendar.DAY_OF_MONTH, 1);
        time.setText(TimeUtils.getDate(from.getTimeInMillis(), mMonth ? "yyyy年MM月" : "yyyy年MM月dd日"));
        // The car of the logged-in user. When there is none, a null car id is sent.
        CarInfoEntity car = getAppHelper().getCarListData().getCar(getLoginUserId());
        mViewTipModule.showLodingState();
        CarWebService.getInstance().getDayTraceReport(true, car == null ? null : car.getCarId(), from.getTimeInMillis(),
                to.getTimeInMillis(), new MyAppServerCallBack<DayTraceReportEntity>() {
                    @Override
                    public void onSucceed(DayTraceReportEntity report) {
                        // All three outcomes complete the refresh, so the pull indicator always
                        // stops.
                        mPullToRefreshScrollView.onRefreshComplete();
                        mViewTipModule.showSuccessState();
                        // A null report leaves the values already shown.
                        if (report != null) {
                            show(report);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        mPullToRefreshScrollView.onRefreshComplete();
                        mViewTipModule.showFailState("1002");
                        ToastUtils.showFailure(mActivity, msg);
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        mPullToRefreshScrollView.onRefreshComplete();
                        mViewTipModule.showFailState("1002");
                    }
                });
    }

    private void show(DayTraceReportEntity report) {
        distance.setText(String.format("%s公里", report.distance));
        mYesFee.setText(String.format("%s元", report.fee));
        mTrackTimeTv.setText(String.format("%s分钟", report.duration));
        mAveSpeed.setText(String.format("%s公里/小时", report.speedAverage));
        mTrackOilTv.setText(String.format("%s升/百公里", report.fuelConsum));
        value.setText(report.score == null ? "--" : report.score);
        mRadarView.clearRadarData();
        // The six scores must stay in the same order as the vertex labels set in onCreate, or each
        // value sits under the wrong label.
        mRadarView.addData(new RadarData(Arrays.asList(report.phjsScore, report.pljsScore, report.dlfxzsScore,
                report.xsskScore, report.xssdScore, report.zylzyScore), 0x41B24E));
        bar(phjs, report.phjsScore);
        bar(zylzy, report.zylzyScore);
        bar(pljs, report.pljsScore);
        bar(xssd, report.xssdScore);
        // The jssj bar shows xsskScore.
        bar(jssj, report.xsskScore);
        bar(dlfxzs, report.dlfxzsScore);
        // With no traces, an empty list is shown and the list's height becomes 0.
        ArrayList<DayTrace> traces = report.traces == null ? new ArrayList<DayTrace>() : report.traces;
        mAdapter.clearData();
        mAdapter.setData(traces);
        // the list sits in the scroll view: as tall as its rows
        mListView.getLayoutParams().height = traces.size() * (ViewUtils.dip2px(this, 96) + 1);
        mListView.requestLayout();
        // Drops any screenshot still pending from an earlier report before the chain restarts at
        // trip 0.
        mHandler.removeCallbacksAndMessages(null);
        shot(0);
    }

    private static void bar(ReportProgress bar, float score) {
        // The score is cut toward zero, so 87.9 shows "87" and sets 87.
        bar.setValue(String.valueOf((int) score), (int) score);
    }

    /** Draws trip pos on the hidden map and shoots it once framed; onMapScreenShot goes on. */
    private void shot(int pos) {
        // mShotPos is set before the bounds check so onMapScreenShot knows which row the bitmap
        // belongs to. Once pos reaches the trip count, the chain ends.
        mShotPos = pos;
        if (pos >= mAdapter.getCount()) {
            return;
        }
        DayTrace trace = mAdapter.getItem(pos);
        MapRange range = trace.gpsList == null ? null : ZoomMapUtils.getMapRange(trace.gpsList);
        // Trips with no GPS list, or no range from it, get no thumbnail and are skipped.
        if (range == null) {
            shot(pos + 1);
            return;
        }
        // Clears the previous trip's markers and line so each shot shows a single trip.
        mMapManager.clearMapMarkers();
        mMapManager.clearLine();
        TrackDetailUtils.addStartEndMaker(trace.gpsList, mBeginMarker, mEndMarker, mMapManager);
        Object[] options = TrackDetailUtils.getLineOptions(trace.gpsList, this);
        // Only the first element of the returned array is used, read as a raw List.
        TrackDetailUtils.drawLine(TrackDetailUtils.getFinalOptions((List) options[0]), mMapManager);
        // The trip is framed for an area of the screen width minus 60 dp by 170 dp. At density 3
        // on a 1080 px screen that is 900 × 510 px.
        int width = getResources().getDisplayMetrics().widthPixels - ViewUtils.dip2px(this, 60);
        mMapManager.frameMapBySize(this, range, width, ViewUtils.dip2px(this, 170), 10, new ZoomBaseMap.FrameCallBack() {
            @Override
            public void callBack() {
                // The shot is taken one second after framing. Posting it on mHandler lets show()
                // and onDestroy cancel it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMapView.getMap().getMapScreenShot(DayTraceReportActivity.this);
                    }
                }, 1000);
            }
        });
    }

    /**
     * The one-argument variant does nothing; only the two-argument callback carries the chain on.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        // The chain stops on a null bitmap, when the index is past the current trips (a newer,
        // shorter report), or while finishing.
        if (bitmap == null || mShotPos >= mAdapter.getCount() || isFinishing()) {
            return;
        }
        // The index and the current time keep names apart, e.g. day_trace_shot_2_ followed by the
        // millis.
        String name = SHOT_PREFIX + mShotPos + "_" + System.currentTimeMillis();
        // The stream closes on its own. PNG is lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = openFileOutput(name, MODE_PRIVATE)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            mAdapter.notifyMapImg(mShotPos, name);
        } catch (IOException e) {
            // the row keeps its spinner
        }
        // Moves to the next trip whether or not the file was written.
        shot(mShotPos + 1);
    }

    /**
     * Selects the day tab.
     */
    void now_month() {
        tab(false);
    }

    /**
     * Selects the month tab.
     */
    void month_report() {
        tab(true);
    }

    /**
     * mMonth is set before getReport() so the request and title follow the chosen tab. Only the
     * day tab's underline changes visibility here.
     */
    private void tab(boolean month) {
        mMonth = month;
        now_month.setTextColor(getResources().getColor(month ? R.color.black_33 : R.color.green_0EC79A));
        month_report.setTextColor(getResources().getColor(month ? R.color.green_0EC79A : R.color.black_33));
        now_month_line.setVisibility(month ? View.INVISIBLE : View.VISIBLE);
        getReport();
    }

    /**
     * The picker shows year, month and day but no time, and opens on mDay. On the month tab, the
     * picked day's month is reported.
     */
    void calendar() {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(mDay);
        TimePickerView picker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mDay = date.getTime();
                getReport();
            }
        }).setTitleText("选择日期").setType(new boolean[]{true, true, true, false, false, false}).isDialog(true).build();
        picker.setDate(day);
        picker.show(top_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending shots are stopped before the files go. Every file with the prefix is deleted,
        // and a null listing counts as empty.
        mHandler.removeCallbacksAndMessages(null);
        File[] files = getFilesDir().listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.getName().startsWith(SHOT_PREFIX)) {
                f.delete();
            }
        }
        super.onDestroy();
        // The map view is destroyed after the activity's own onDestroy.
        mMapView.onDestroy();
    }
}
