/*
 * The diary's radar: the score radar (ui.radar.RadarView) with a maximum the caller sets.
 */
package cn.dorsalia.yolo.iov.app.ui.radarview;

import android.content.Context;
import android.util.AttributeSet;

public class RadarView extends cn.dorsalia.yolo.iov.app.ui.radar.RadarView {

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxValue(float max) {
        mMaxValue = max;
        invalidate();
    }
}
