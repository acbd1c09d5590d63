/*
 * Stand-in for AMap's Marker (com.amap.api.maps.model.Marker): an icon the map keeps and draws at a
 * position, with anchor, z-index, counter-clockwise rotation, visibility, clickability and an
 * optional animation (scale and alpha about the anchor). Every change asks the map to redraw.
 * Markers are made by AMap.addMarker; remove() takes one off the map for good.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {

    private static long sOrder;

    private final AMap mMap;
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private float mAnchorU;
    private float mAnchorV;
    private float mZIndex;
    private boolean mVisible;
    private float mRotateAngle;
    private boolean mClickable = true;
    private boolean mRemoved;
    private long mOrder;
    private Animation mAnimation;
    private long mAnimationStart = -1;

    /** Called by AMap.addMarker. */
    public Marker(AMap map, MarkerOptions options) {
        mMap = map;
        mPosition = options.getPosition();
        mIcon = options.getIcon();
        mAnchorU = options.getAnchorU();
        mAnchorV = options.getAnchorV();
        mZIndex = options.getZIndex();
        mVisible = options.isVisible();
        mRotateAngle = options.getRotateAngle();
        mOrder = ++sOrder;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        changed();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        changed();
    }

    public void setAnchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        changed();
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
        changed();
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        changed();
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public boolean isClickable() {
        return mClickable;
    }

    /** Counter-clockwise rotation of the icon in degrees. */
    public void setRotateAngle(float angle) {
        mRotateAngle = angle;
        changed();
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    /** Draws this marker above the others of the same z-index. */
    public void setToTop() {
        mOrder = ++sOrder;
        changed();
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
        mAnimationStart = -1;
    }

    /** Starts the animation set with setAnimation from its beginning. Returns false without one. */
    public boolean startAnimation() {
        if (mAnimation == null) {
            return false;
        }
        mAnimationStart = SystemClock.uptimeMillis();
        changed();
        return true;
    }

    public void remove() {
        if (!mRemoved) {
            mRemoved = true;
            changed();
        }
    }

    // ---- read by the stand-in map when drawing ----

    public boolean isRemoved() {
        return mRemoved;
    }

    public Bitmap getIconBitmap() {
        return mIcon == null ? null : mIcon.getBitmap();
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    /** Drawing order among markers of the same z-index: later added or raised ones are on top. */
    public long getOrder() {
        return mOrder;
    }

    /**
     * Fills transform ({scale x, scale y, alpha}) with the animation state at the given time and
     * returns whether the animation is still running.
     */
    public boolean getTransformation(long now, float[] transform) {
        transform[Animation.SCALE_X] = 1f;
        transform[Animation.SCALE_Y] = 1f;
        transform[Animation.ALPHA] = 1f;
        if (mAnimation == null || mAnimationStart < 0) {
            return false;
        }
        return mAnimation.getTransformation(now - mAnimationStart, transform);
    }

    private void changed() {
        if (mMap != null) {
            mMap.runOnDrawFrame();
        }
    }
}
