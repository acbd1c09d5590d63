package cn.dorsalia.yolo.iov.app.car.travel;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose RecyclerView never scrolls vertically. Everything else, including
 * horizontal scrolling, behaves as in LinearLayoutManager.
 */
public class LinearLayoutManagerNoScroll extends LinearLayoutManager {
    /**
     * Creates a vertical LinearLayoutManager
     *
     * @param context Current context, will be used to access resources.
     */
    public LinearLayoutManagerNoScroll(Context context) {
        super(context);
    }

    /**
     * @param context       Current context, will be used to access resources.
     * @param orientation   Layout orientation. Should be {@link #HORIZONTAL} or {@link
     *                      #VERTICAL}.
     * @param reverseLayout When set to true, layouts from end to start.
     */
    public LinearLayoutManagerNoScroll(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    /**
     * @param context      Current context, will be used to access resources.
     * @param attrs        Layout attributes.
     * @param defStyleAttr Default style attribute.
     * @param defStyleRes  Default style resource.
     */
    public LinearLayoutManagerNoScroll(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Returning false makes RecyclerView ignore vertical drags and vertical scroll requests.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
