/*
 * Stand-in for the timing model behind AMap's marker animations (the type of the public
 * Animation.glAnimation field): duration, repeat count (-1 repeats forever) and interpolator.
 */
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public class GLAnimation {

    private long mDuration = 250;
    private int mRepeatCount;
    private Interpolator mInterpolator;

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }

    /** The number of extra runs after the first; -1 repeats forever. */
    public void setRepeatCount(int repeatCount) {
        mRepeatCount = repeatCount;
    }

    public int getRepeatCount() {
        return mRepeatCount;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public Interpolator getInterpolator() {
        return mInterpolator;
    }
}
