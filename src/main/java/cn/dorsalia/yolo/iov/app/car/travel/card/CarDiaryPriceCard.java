/*
 * Fills eight text views with a day's cost, fuel and driving figures, taken straight from a
 * journal object. The constructor inflates the layout into the card and binds the fields through
 * the generated binding, which must happen before setData is called.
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
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.DayJournal;

public class CarDiaryPriceCard extends RelativeLayout {

    private final Context mContext;

    @BindView(R.id.cost)
    TextView cost;
    @BindView(R.id.gas_num)
    TextView gasNum;
    @BindView(R.id.mile)
    TextView mile;
    @BindView(R.id.minute)
    TextView minute;
    @BindView(R.id.rise)
    TextView rise;
    @BindView(R.id.rise_one_hundred)
    TextView riseOneHundred;
    @BindView(R.id.speed)
    TextView speed;
    @BindView(R.id.high_speed)
    TextView highSpeed;

    public CarDiaryPriceCard(Context context) {
        this(context, null);
    }

    public CarDiaryPriceCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarDiaryPriceCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.card_diary_price, this);
        // Binding fills the fields that setData writes to; because the layout is inflated into
        // this, the returned view is the card itself.
        ButterKnife.bind(view);
    }

    /**
     * Each value becomes text by string concatenation, with no rounding or units added. A null
     * journal leaves the previous texts showing.
     */
    public void setData(DayJournal dayJournal) {
        if (dayJournal != null) {
            cost.setText(dayJournal.totalCost +"");
            gasNum.setText(dayJournal.gasNo +"");
            mile.setText(dayJournal.totalDistance + "");
            minute.setText(dayJournal.totalDuration + "");
            rise.setText(dayJournal.totalOil + "");
            riseOneHundred.setText(dayJournal.hundredOil + "");
            speed.setText(dayJournal.averageSpeed + "");
            highSpeed.setText(dayJournal.maxSpeed + "");
        }
    }
}
