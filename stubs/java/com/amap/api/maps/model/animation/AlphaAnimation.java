/*
 * Stand-in for AMap's AlphaAnimation: fades a marker from one alpha to another (the map clamps the
 * result to [0, 1] when drawing).
 */
package com.amap.api.maps.model.animation;

public class AlphaAnimation extends Animation {

    private final float mFrom;
    private final float mTo;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        mFrom = fromAlpha;
        mTo = toAlpha;
    }

    @Override
    protected void apply(float fraction, float[] transform) {
        transform[ALPHA] *= mFrom + (mTo - mFrom) * fraction;
    }
}
