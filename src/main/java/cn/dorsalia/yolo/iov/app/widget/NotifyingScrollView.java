/*
 * A ScrollView that tells a listener each time it scrolls.
 */
package cn.dorsalia.yolo.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NotifyingScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener mListener;

    public NotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is held: a second call replaces the first, and null stops the notices.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the
        // previous ones, as the platform passes them.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
