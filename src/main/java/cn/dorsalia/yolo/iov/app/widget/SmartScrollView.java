/*
 * A ScrollView that tells whether its content scrolls at all and whether it is at the top or the
 * bottom.
 */
package cn.dorsalia.yolo.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SmartScrollView extends ScrollView {

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean canScroll() {
        return getChildCount() > 0 && getChildAt(0).getHeight() > getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public boolean isScrolledToTop() {
        return getScrollY() <= 0;
    }

    public boolean isScrolledToBottom() {
        return getChildCount() == 0 || getScrollY() + getHeight() - getPaddingBottom() >= getChildAt(0).getBottom();
    }
}
