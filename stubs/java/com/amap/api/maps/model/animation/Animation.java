/*
 * Stand-in for AMap's marker Animation (com.amap.api.maps.model.animation.Animation). Its timing
 * lives in the public glAnimation field, as callers set the repeat count there. The map asks it for
 * the marker's transform at a time since start: scale x, scale y and alpha. Each run restarts from
 * the beginning; once all runs are over the end state stays.
 */
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {

    /** Index of the x scale in a transform array. */
    public static final int SCALE_X = 0;
    /** Index of the y scale in a transform array. */
    public static final int SCALE_Y = 1;
    /** Index of the alpha in a transform array. */
    public static final int ALPHA = 2;

    public GLAnimation glAnimation = new GLAnimation();

    public void setDuration(long duration) {
        glAnimation.setDuration(duration);
    }

    public void setInterpolator(Interpolator interpolator) {
        glAnimation.setInterpolator(interpolator);
    }

    /**
     * Multiplies this animation's state at elapsedMs into transform ({SCALE_X, SCALE_Y, ALPHA}) and
     * returns whether it is still running.
     */
    public boolean getTransformation(long elapsedMs, float[] transform) {
        return getTransformation(elapsedMs, transform, null);
    }

    boolean getTransformation(long elapsedMs, float[] transform, Interpolator fallback) {
        long duration = Math.max(1, glAnimation.getDuration());
        int repeat = glAnimation.getRepeatCount();
        boolean running = repeat < 0 || elapsedMs < duration * (repeat + 1L);
        float fraction = running ? (Math.max(0, elapsedMs) % duration) / (float) duration : 1f;
        Interpolator interpolator = glAnimation.getInterpolator() != null
                ? glAnimation.getInterpolator() : fallback;
        if (interpolator != null) {
            fraction = interpolator.getInterpolation(fraction);
        }
        apply(fraction, transform);
        return running;
    }

    /** Multiplies the state at the interpolated fraction into transform. */
    protected abstract void apply(float fraction, float[] transform);
}
