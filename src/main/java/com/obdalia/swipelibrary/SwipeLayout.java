/*
 * A row that slides sideways to show actions: child 0 is the bottom view (the actions), child 1
 * the surface. Dragging the surface towards the left pulls the bottom view out at the right edge
 * after it (the only edge and show mode the app asks for); let go past half of it, or flung, the
 * row stays open. With clickToClose a tap on the open surface closes it.
 */
package com.obdalia.swipelibrary;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        PullOut
    }

    public enum DragEdge {
        Right
    }

    private final ViewDragHelper mDragHelper;
    private final boolean mClickToClose;
    /** how far the surface is moved left, 0 when closed */
    private int mOffset;

    public SwipeLayout(Context context, ShowMode showMode, DragEdge dragEdge, boolean clickToClose) {
        super(context);
        mClickToClose = clickToClose;
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == surface();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return bottom().getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-bottom().getWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changed, int left, int top, int dx, int dy) {
                mOffset = -left;
                bottom().offsetLeftAndRight(dx);
            }

            @Override
            public void onViewReleased(View released, float xvel, float yvel) {
                boolean open = xvel < 0 || (xvel == 0 && mOffset > bottom().getWidth() / 2);
                mDragHelper.settleCapturedViewAt(open ? -bottom().getWidth() : 0, 0);
                invalidate();
            }
        });
    }

    private View bottom() {
        return getChildAt(0);
    }

    private View surface() {
        return getChildAt(1);
    }

    public boolean isOpen() {
        return mOffset > 0;
    }

    public void close() {
        if (mDragHelper.smoothSlideViewTo(surface(), 0, 0)) {
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        surface().layout(-mOffset, 0, w - mOffset, h);
        bottom().layout(w - mOffset, 0, w - mOffset + bottom().getMeasuredWidth(), h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mClickToClose && isOpen() && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() < getWidth() - mOffset) {
            close();
            return true;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mDragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
