/*
 * A count badge (the message centre's comment and like counters): shows the count it is given and
 * hides itself while the count is empty or "0".
 */
package cn.dorsalia.yolo.iov.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountIcon extends TextView {

    public CountIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String count) {
        super.setText(count);
        setVisibility(count == null || count.isEmpty() || "0".equals(count) ? GONE : VISIBLE);
    }
}
