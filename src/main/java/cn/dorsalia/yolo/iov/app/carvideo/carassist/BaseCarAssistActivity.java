/*
 * Base of the car-video assistant's screens: a plain activity with the system action bar, whose
 * title is shown in the middle with the up arrow on the left.
 */
package cn.dorsalia.yolo.iov.app.carvideo.carassist;

import android.app.ActionBar;
import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import cn.dorsalia.yolo.R;

public class BaseCarAssistActivity extends Activity {

    public void setActionBarMidtitleAndUpIndicator(Activity activity, String title) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar == null) {
            return;
        }
        TextView text = new TextView(activity);
        text.setText(title);
        text.setTextSize(17);
        text.setTextColor(activity.getResources().getColor(R.color.black_33));
        actionBar.setCustomView(text, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
}
