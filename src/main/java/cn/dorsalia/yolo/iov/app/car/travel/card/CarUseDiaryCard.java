/*
 * Shows one day's car-use diary: a date header, then either a panel saying why there is no trace,
 * or the trace list with the cost card and the score card. setData picks the panel from
 * journal.isUseCar, fills the two child cards, and builds a fresh TrailListAdapter whenever trace
 * data is shown. notifyMapImg and deleteTrace forward to that adapter, so they work only after
 * such a setData call. The calendar icon opens a web view for the stored car id, and the hosting
 * context has to be an Activity because the constructor casts it.
 */
package cn.dorsalia.yolo.iov.app.car.travel.card;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.car.travel.LinearLayoutManagerNoScroll;
import cn.dorsalia.yolo.iov.app.car.travel.TrailListAdapter;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.UseCarJournalDto;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;

/*
*
* 车上用车日记数据和地图截图
*
* */
public class CarUseDiaryCard extends RelativeLayout {

    private final Activity mActivity;

    @BindView(R.id.current_day)
    TextView currentDay;
    @BindView(R.id.current_week)
    TextView currentWeek;

    //车辆trace
    @BindView(R.id.trance_list)
    View tranceList;
    //车辆无轨迹
    @BindView(R.id.no_trance_list)
    View noTranceList;

    //车辆行驶数据
    @BindView(R.id.car_diary_price)
    CarDiaryPriceCard mCarDiaryPriceCard;
    //车辆今日评分数据
    @BindView(R.id.car_diary_point)
    CarDiaryPointCard mCarDiaryPointCard;
    //轨迹列表
    @BindView(R.id.recyclerView)
    RecyclerView mTraceList;

    //今日无用车信息
    @BindView(R.id.on_car_info_layout)
    View noCarInfoLayout;
    //今日无用车信息-文字描述
    @BindView(R.id.on_car_info_tip)
    TextView noCarInfoTip;

     //今日无用车信息-内容
    @BindView(R.id.yes_no_use_car_layout)
    View yesNoCarInfoLayout;
    @BindView(R.id.is_use_des)
    TextView isUseDes;
    @BindView(R.id.no_use_car_tip)
    TextView noUseCarTip;
    @BindView(R.id.address_layout)
    View addressLayout;
    @BindView(R.id.address_icon)
    ImageView addressIcon;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.gps_time)
    TextView gpsTime;

    //"看看" day 时间
    @BindView(R.id.up_see_day)
    TextView upSeeDay;

    /**
     * Set on every setData call, even when the journal is null, and read when the calendar icon is
     * clicked; it is null before the first setData.
     */
    private String mCid;

    public CarUseDiaryCard(Context context) {
        this(context, null);
    }

    public CarUseDiaryCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarUseDiaryCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A context that is not an Activity throws ClassCastException here.
        mActivity = (Activity) context;

        View view = LayoutInflater.from(context).inflate(R.layout.use_car_journal_info, this);
        ButterKnife.bind(view);
    }

    /**
     * Forwards to the adapter built by the last setData that showed traces; before that the
     * adapter is null and this call throws.
     */
    public void notifyMapImg(int i, String path) {
        adapter.notifyMapImg(i, path);
    }

    /**
     * Returns whatever the adapter reports for the removal; it has the same adapter precondition
     * as notifyMapImg.
     */
    public int deleteTrace(long traceId) {
        return adapter.deleteTrace(traceId);
    }

    private TrailListAdapter adapter;

    /**
     * 设置用车日记设置
     * dayJournal 日志和评分
     * traceDtos 轨迹概览
     *
     * @param cid
     * @param journal
     */
    public void setData(String cid, UseCarJournalDto journal) {
        mCid = cid;

        if (journal != null) {
            currentDay.setText(TimeUtils.getTrackListDisplayTime(journal.day, TimeUtils.dateFormater));
            currentWeek.setText(TimeUtils.getWeekOrDate(journal.day));

            // Resets the no-trace panel to fill its space with weight 1 on every call, undoing the
            // fixed 290dp height that an earlier driving-state call may have set.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1f;
            noTranceList.setLayoutParams(layoutParams);

            // Any value other than 1 or 0 hides the trace list. The values -1, -2 and -3 each fill
            // the panel differently; any other value here leaves the panel's texts as they were.
            if (journal.isUseCar != 1 && journal.isUseCar != 0) {
                ViewUtils.gone(tranceList);
                ViewUtils.visible(noTranceList);

                if (journal.isUseCar == -1) {
                    //车辆未行驶过
                    isUseDes.setText(journal.isUseCarDes);
                    ViewUtils.gone(noCarInfoLayout);
                    ViewUtils.visible(yesNoCarInfoLayout);

                    // With no parking address, only the stop time is shown as a tip; with an
                    // address, the address row and the stop time replace the tip.
                    if (MyTextUtils.isEmpty(journal.notUseCarAddress)) {
                        //无车辆停车位置信息
                        ViewUtils.visible(noUseCarTip);
                        noUseCarTip.setText(journal.stopTime);
                        ViewUtils.gone(addressLayout, gpsTime);
                    } else {
                        //有车辆停车位置信息
                        ViewUtils.gone(noUseCarTip);
                        ViewUtils.visible(addressLayout, gpsTime);
                        addressIcon.setImageResource(R.drawable.cardiary_end_s);
                        address.setText(journal.notUseCarAddress);
                        gpsTime.setText(journal.stopTime);
                    }
                } else if (journal.isUseCar == -2) {
                    // For -2, the whole detail block is swapped for a single tip line holding the
                    // description.
                    ViewUtils.visible(noCarInfoLayout);
                    ViewUtils.gone(yesNoCarInfoLayout);
                    noCarInfoTip.setText(journal.isUseCarDes);
                } else if (journal.isUseCar == -3) {
                    // For -3, the stop time appears as a tip under the description, and the
                    // address row stays hidden.
                    ViewUtils.gone(noCarInfoLayout, addressLayout, gpsTime);
                    ViewUtils.visible(noUseCarTip, yesNoCarInfoLayout);
                    isUseDes.setText(journal.isUseCarDes);
                    noUseCarTip.setText(journal.stopTime);
                }
            } else if (journal.isUseCar == 1) {
                //车辆行驶中
                isUseDes.setText("车辆行驶中");
                ViewUtils.gone(tranceList);
                ViewUtils.visible(noTranceList);
                ViewUtils.gone(noUseCarTip);
                ViewUtils.visible(addressLayout);
                ViewUtils.visible(gpsTime);
                ViewUtils.gone(noCarInfoLayout);
                ViewUtils.visible(yesNoCarInfoLayout);

                // While the car is driving, the address row shows the start time with the start
                // icon instead of a place.
                addressIcon.setImageResource(R.drawable.cardiary_startup);
                address.setText(journal.carDrivingTime + " 车辆启动了");
                gpsTime.setText("行车记录在行程结束后生成");

                if (journal.dayJournal != null) {
                    // Trips already finished today are listed under the driving notice, with the
                    // score card in its not-evaluated state and the cost card hidden.
                    if (journal.traceDtos.size() > 0) {
                        ViewUtils.visible(tranceList);
                        //隐藏状态数据也高度占位
                        ViewUtils.gone(mCarDiaryPriceCard);
                        // The no-trace panel gets a fixed 290dp height here instead of filling the
                        // space, because the trace list is visible at the same time.
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(mActivity, 290f));
                        noTranceList.setLayoutParams(layoutParams1);

                        mCarDiaryPointCard.setData(false, journal.dayJournal);

                        // A new layout manager and adapter replace any from earlier calls, so
                        // indexes passed to notifyMapImg refer to this list.
                        mTraceList.setLayoutManager(new LinearLayoutManagerNoScroll(mActivity));
                        mTraceList.setFocusable(false);
                        adapter = new TrailListAdapter(mActivity);
                        mTraceList.setAdapter(adapter);
                        adapter.setData(mCid, journal.traceDtos);
                    }
                }
            } else if (journal.dayJournal != null) {
                // For isUseCar 0 with a journal, the traces, the cost card and the evaluated score
                // card are shown. With a null dayJournal the trace area is left as it was.
                ViewUtils.visible(tranceList, mCarDiaryPriceCard);
                ViewUtils.gone(noTranceList);

                mCarDiaryPriceCard.setData(journal.dayJournal);
                mCarDiaryPointCard.setData(true, journal.dayJournal);

                mTraceList.setLayoutManager(new LinearLayoutManagerNoScroll(mActivity));
                mTraceList.setFocusable(false);
                adapter = new TrailListAdapter(mActivity);
                mTraceList.setAdapter(adapter);
                adapter.setData(mCid, journal.traceDtos);
            }

            // Shows the date one day before journal.day.
            upSeeDay.setText(TimeUtils.getTrackListDisplayTime(getLastDay(journal.day), TimeUtils.dateFormater));
        }
    }

    @OnClick(R.id.data_icon)
    void data() {
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.CALENDAR, mCid, null);
    }

    /**
     * Subtracts a fixed 86,400,000 ms; the int product fits because it is below 2^31. Example:
     * 1,000,000,000 becomes 913,600,000.
     */
    private long getLastDay(long timeMillis) {
        return timeMillis - 24 * 60 * 60 * 1000;
    }

    /**
     * Adds the same fixed 86,400,000 ms.
     */
    private long getNextDay(long timeMillis) {
        return timeMillis + 24 * 60 * 60 * 1000;
    }
}
