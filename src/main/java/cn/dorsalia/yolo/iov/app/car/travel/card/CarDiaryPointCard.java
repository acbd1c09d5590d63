/*
 * Shows a day's driving-event counts as a four-axis radar shape with a score, and writes each raw
 * count into its own text view. The constructor inflates the layout, binds the views through the
 * generated binding and draws a first shape with every axis at MAX. setData later recomputes MAX
 * from the day's counts, replaces the shape and fills the texts. MAX is static, so every instance
 * shares it, and a card built after another card's setData starts from that card's value.
 */
package cn.dorsalia.yolo.iov.app.car.travel.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.ui.radarview.RadarData;
import cn.dorsalia.yolo.iov.app.ui.radarview.RadarView;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.DayJournal;

import java.util.ArrayList;
import java.util.Collections;

public class CarDiaryPointCard extends RelativeLayout {

    private final Context mContext;

    @BindView(R.id.radar_view)
    RadarView mRadarView;
    @BindView(R.id.value)
    TextView value;
    @BindView(R.id.coin)
    TextView coin;
    /**
     * Shared by all instances and overwritten by setData whenever an evaluated day arrives; 50 is
     * the value used for a day with no events.
     */
    public static float MAX = 50f;

    public CarDiaryPointCard(Context context) {
        this(context, null);
    }

    public CarDiaryPointCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarDiaryPointCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.card_diary_point, this);
        // Binding has to happen before mRadarView is used below; inflating with this as root
        // returns the card itself, so the card is both binding target and view source.
        ButterKnife.bind(view);

        mRadarView.setMaxValue(MAX);
        ArrayList<Float> data1 = new ArrayList<>();
        Float[] maxValues = {MAX, MAX, MAX, MAX};
        Collections.addAll(data1, maxValues);

        ArrayList<String> vertexTexts = new ArrayList<String>();
        // The axis labels follow the same order as the values built in setData: acceleration,
        // overspeed, deceleration, sharp turn.
        String[] labels = {"   急加速", "超速", "急减速   ", "急转弯"};
        Collections.addAll(vertexTexts, labels);

        RadarData radarData = new RadarData(data1);
        mRadarView.addData(radarData);
        mRadarView.setVertexText(vertexTexts);
    }

    @BindView(R.id.over_speed)
    TextView overSpeed;
    @BindView(R.id.rapid_deceleration)
    TextView rapidDeceleration;
    @BindView(R.id.rapid_acceleration)
    TextView rapidAcceleration;
    @BindView(R.id.sudden_turn)
    TextView suddenTurn;

    /**
     * A null journal leaves every view as it was. With evaluation false, the radar and its scale
     * are untouched, the score text is replaced and the coin is hidden. The four counts are
     * written in both cases.
     */
    public void setData(boolean evaluation, DayJournal dayJournal) {
        if (dayJournal != null) {
            if (evaluation) {
                int sub = dayJournal.overSpeedTimes +
                        dayJournal.decelerateTimes +
                        dayJournal.accelerateTimes +
                        dayJournal.sharpTurnTimes;
                if (sub == 0) {
                    MAX = 50f;
                } else {
                    // The scale is five thirds of the total count, and each axis shows MAX minus
                    // its own count. Example: overspeed 1, deceleration 2, acceleration 3 and
                    // sharp turn 0 give sub 6, MAX 10 and values {7, 9, 8, 10}. No count can
                    // exceed sub, so with non-negative counts no axis drops below two thirds of
                    // sub.
                    MAX = (sub / 3f) * 5f;
                }
                //重新设置最大值
                mRadarView.setMaxValue(MAX);

                ArrayList<Float> data1 = new ArrayList<>();
                Float[] values = {MAX - dayJournal.accelerateTimes, MAX - dayJournal.overSpeedTimes,
                        MAX - dayJournal.decelerateTimes, MAX - dayJournal.sharpTurnTimes};
                Collections.addAll(data1, values);

                RadarData radarData = new RadarData(data1);
                // the day shown before goes, so one shape shows
                mRadarView.clearRadarData();
                mRadarView.addData(radarData);

                //评分
                value.setText(dayJournal.indexNumber + "");
                // The coin is shown only next to a real score.
                ViewUtils.visible(coin);

            } else {
                value.setText("评估中");
                ViewUtils.gone(coin);
            }

            overSpeed.setText(dayJournal.overSpeedTimes + "");
            rapidDeceleration.setText(dayJournal.decelerateTimes + "");
            rapidAcceleration.setText(dayJournal.accelerateTimes + "");
            suddenTurn.setText(dayJournal.sharpTurnTimes + "");
        }
    }
}
