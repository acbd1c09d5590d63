/*
 * The title bar that screens include (layout common_header): back on the left, the title in the
 * middle, and a text, icons and a dot on the right.
 */
package cn.dorsalia.yolo.iov.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CommonHeaderView extends RelativeLayout {

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
