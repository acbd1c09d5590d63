/*
 * A round progress mark: a filled circle, over it an arc that sweeps with the percentage (drawn
 * as a ring of the stripe width) and the percentage in the centre (no text at size 0).
 */
package cn.dorsalia.yolo.iov.app.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mCircleColor = Color.TRANSPARENT;
    private int mAngleColor = Color.BLACK;
    /**
     * Stripe width in pixels; onDraw caps it at half the smaller side of the view.
     */
    private int mStripeWidth = 10;
    private int mCenterTextColor = Color.WHITE;
    /**
     * 0 by default, which turns the centre text off.
     */
    private int mCenterTextSize;
    /**
     * Used as given: the arc sweeps 3.6 degrees per unit, and the text shows the same number.
     */
    private int mPercent;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
        invalidate();
    }

    public void setAngleColor(int color) {
        mAngleColor = color;
        invalidate();
    }

    public void setStripeWidth(int width) {
        mStripeWidth = width;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
        invalidate();
    }

    public void setmCenterTextSize(int size) {
        mCenterTextSize = size;
        invalidate();
    }

    public void setPercent(int percent) {
        mPercent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the smaller side so the circle fits inside a non-square view, centred in it.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stripe = Math.min(mStripeWidth, size / 2);
        // One Paint draws the fill, the stroke and the text, so each part sets its own style and
        // colour before drawing.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCircleColor);
        canvas.drawCircle(cx, cy, size / 2, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stripe);
        mPaint.setColor(mAngleColor);
        // A stroke is centred on its path. With size 100 and stripe 10, r = 45, so the ring spans
        // radii 40 to 50 and its outer edge meets the filled circle's edge.
        float r = (size - stripe) / 2;
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        // Starts at -90 degrees, the top, and sweeps clockwise; 25 percent gives 360 * 25 / 100 =
        // 90 degrees, a quarter ring ending at three o'clock.
        canvas.drawArc(mOval, -90, 360f * mPercent / 100, false, mPaint);
        if (mCenterTextSize > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mCenterTextColor);
            mPaint.setTextSize(mCenterTextSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down by half the glyph height; this centres the text on cy instead of sitting it on
            // cy.
            canvas.drawText(mPercent + "%", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }
}
