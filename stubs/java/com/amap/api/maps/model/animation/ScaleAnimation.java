/*
 * Stand-in for AMap's ScaleAnimation: scales a marker's icon about its anchor from (fromX, fromY)
 * to (toX, toY).
 */
package com.amap.api.maps.model.animation;

public class ScaleAnimation extends Animation {

    private final float mFromX;
    private final float mToX;
    private final float mFromY;
    private final float mToY;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        mFromX = fromX;
        mToX = toX;
        mFromY = fromY;
        mToY = toY;
    }

    @Override
    protected void apply(float fraction, float[] transform) {
        transform[SCALE_X] *= mFromX + (mToX - mFromX) * fraction;
        transform[SCALE_Y] *= mFromY + (mToY - mFromY) * fraction;
    }
}
