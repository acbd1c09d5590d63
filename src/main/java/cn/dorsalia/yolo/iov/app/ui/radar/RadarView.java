/*
 * A radar (spider) chart: concentric polygon layers (one colour each), a label and optional icon at
 * each vertex, and one filled polygon per series scaled against the maximum value (100 unless a
 * subclass sets another). With no series the empty hint is drawn in the middle.
 */
package cn.dorsalia.yolo.iov.app.ui.radar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RadarView extends View {

    protected float mMaxValue = 100f;
    private final List<RadarData> mData = new ArrayList<>();
    private List<Integer> mLayerColors = Collections.nCopies(5, 0x33F5F5F5);
    private List<String> mVertexText = new ArrayList<>();
    private List<Integer> mVertexIcons = new ArrayList<>();
    private String mEmptyHint = "";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setEmptyHint(String hint) {
        mEmptyHint = hint == null ? "" : hint;
        invalidate();
    }

    public void setLayerColor(List<Integer> colors) {
        mLayerColors = colors;
        invalidate();
    }

    public void setVertexText(List<String> texts) {
        mVertexText = texts;
        invalidate();
    }

    public void setVertexIconResid(List<Integer> icons) {
        mVertexIcons = icons;
        invalidate();
    }

    public void clearRadarData() {
        mData.clear();
        invalidate();
    }

    public void addData(RadarData data) {
        mData.add(data);
        invalidate();
    }

    /** The series shown, in the order they were added. */
    public List<RadarData> getRadarData() {
        return mData;
    }

    private int vertexCount() {
        int n = mVertexText.size();
        for (RadarData d : mData) {
            n = Math.max(n, d.values.size());
        }
        return Math.max(n, 3);
    }

    private float[] point(float cx, float cy, float r, int i, int n) {
        double a = -Math.PI / 2 + 2 * Math.PI * i / n;
        return new float[]{(float) (cx + r * Math.cos(a)), (float) (cy + r * Math.sin(a))};
    }

    private void polygon(float cx, float cy, float[] radii, int n) {
        mPath.reset();
        for (int i = 0; i < n; i++) {
            float[] p = point(cx, cy, radii[i], i, n);
            if (i == 0) {
                mPath.moveTo(p[0], p[1]);
            } else {
                mPath.lineTo(p[0], p[1]);
            }
        }
        mPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.62f;
        int n = vertexCount();
        float[] radii = new float[n];
        // layers, outermost first
        int layers = mLayerColors.size();
        for (int l = layers; l > 0; l--) {
            Arrays.fill(radii, r * l / layers);
            polygon(cx, cy, radii, n);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mLayerColors.get(layers - l));
            canvas.drawPath(mPath, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.LTGRAY);
            canvas.drawPath(mPath, mPaint);
        }
        for (RadarData d : mData) {
            for (int i = 0; i < n; i++) {
                Float v = i < d.values.size() ? d.values.get(i) : null;
                radii[i] = r * Math.max(0, Math.min(1, (v == null ? 0 : v) / mMaxValue));
            }
            polygon(cx, cy, radii, n);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(d.color | 0xFF000000);
            mPaint.setAlpha(0x88);
            canvas.drawPath(mPath, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAlpha(0xFF);
            canvas.drawPath(mPath, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float icon = mPaint.getTextSize();
        for (int i = 0; i < n; i++) {
            float[] p = point(cx, cy, r + icon * 1.6f, i, n);
            if (i < mVertexText.size()) {
                canvas.drawText(mVertexText.get(i).trim(), p[0], p[1] + icon / 3, mPaint);
            }
            if (i < mVertexIcons.size()) {
                Drawable d = getResources().getDrawable(mVertexIcons.get(i));
                d.setBounds((int) (p[0] - icon / 2), (int) (p[1] - icon * 1.6f), (int) (p[0] + icon / 2), (int) (p[1] - icon * 0.6f));
                d.draw(canvas);
            }
        }
        if (mData.isEmpty()) {
            canvas.drawText(mEmptyHint, cx, cy, mPaint);
        }
    }
}
