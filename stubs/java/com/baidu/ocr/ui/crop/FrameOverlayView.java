/*
 * Stand-in for the Baidu OCR UI crop frame: draws a frame rectangle over the picture, dims what is
 * outside it, and lets the user move the frame by dragging inside it or resize it by dragging a
 * corner.
 */
package com.baidu.ocr.ui.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FrameOverlayView extends View {
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int LEFT_TOP = 2;
    private static final int RIGHT_TOP = 3;
    private static final int LEFT_BOTTOM = 4;
    private static final int RIGHT_BOTTOM = 5;

    private final RectF mFrame = new RectF();
    private final Paint mMaskPaint = new Paint();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mCornerLength;
    private final float mTouchRadius;
    private final float mMinSize;

    private int mDrag = NONE;
    private float mLastX;
    private float mLastY;

    public FrameOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mCornerLength = 20 * density;
        mTouchRadius = 24 * density;
        mMinSize = 3 * mTouchRadius;
        mMaskPaint.setColor(Color.argb(0x99, 0, 0, 0));
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(1 * density);
        mCornerPaint.setColor(Color.WHITE);
        mCornerPaint.setStyle(Paint.Style.STROKE);
        mCornerPaint.setStrokeWidth(3 * density);
    }

    /** The frame in this view's coordinates. */
    public Rect getFrameRect() {
        Rect rect = new Rect();
        mFrame.round(rect);
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size starts from a centred frame inset by a tenth on each side.
        mFrame.set(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, mFrame.top, mMaskPaint);
        canvas.drawRect(0, mFrame.bottom, w, h, mMaskPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mMaskPaint);
        canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mMaskPaint);
        canvas.drawRect(mFrame, mLinePaint);

        float l = mFrame.left;
        float t = mFrame.top;
        float r = mFrame.right;
        float b = mFrame.bottom;
        float c = mCornerLength;
        canvas.drawLines(new float[]{
                l, t, l + c, t, l, t, l, t + c,
                r, t, r - c, t, r, t, r, t + c,
                l, b, l + c, b, l, b, l, b - c,
                r, b, r - c, b, r, b, r, b - c}, mCornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDrag = hit(x, y);
                mLastX = x;
                mLastY = y;
                return mDrag != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mDrag != NONE) {
                    drag(x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                    invalidate();
                }
                return mDrag != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDrag = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int hit(float x, float y) {
        if (near(x, y, mFrame.left, mFrame.top)) return LEFT_TOP;
        if (near(x, y, mFrame.right, mFrame.top)) return RIGHT_TOP;
        if (near(x, y, mFrame.left, mFrame.bottom)) return LEFT_BOTTOM;
        if (near(x, y, mFrame.right, mFrame.bottom)) return RIGHT_BOTTOM;
        if (mFrame.contains(x, y)) return MOVE;
        return NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= mTouchRadius && Math.abs(y - py) <= mTouchRadius;
    }

    /** Applies a drag of dx, dy, keeping the frame inside the view and not below the minimum. */
    private void drag(float dx, float dy) {
        float w = getWidth();
        float h = getHeight();
        switch (mDrag) {
            case MOVE:
                dx = Math.max(-mFrame.left, Math.min(dx, w - mFrame.right));
                dy = Math.max(-mFrame.top, Math.min(dy, h - mFrame.bottom));
                mFrame.offset(dx, dy);
                break;
            case LEFT_TOP:
                mFrame.left = clamp(mFrame.left + dx, 0, mFrame.right - mMinSize);
                mFrame.top = clamp(mFrame.top + dy, 0, mFrame.bottom - mMinSize);
                break;
            case RIGHT_TOP:
                mFrame.right = clamp(mFrame.right + dx, mFrame.left + mMinSize, w);
                mFrame.top = clamp(mFrame.top + dy, 0, mFrame.bottom - mMinSize);
                break;
            case LEFT_BOTTOM:
                mFrame.left = clamp(mFrame.left + dx, 0, mFrame.right - mMinSize);
                mFrame.bottom = clamp(mFrame.bottom + dy, mFrame.top + mMinSize, h);
                break;
            case RIGHT_BOTTOM:
                mFrame.right = clamp(mFrame.right + dx, mFrame.left + mMinSize, w);
                mFrame.bottom = clamp(mFrame.bottom + dy, mFrame.top + mMinSize, h);
                break;
            default:
                break;
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
