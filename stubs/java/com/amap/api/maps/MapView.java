/*
 * Stand-in for AMap's MapView (com.amap.api.maps.MapView): a real FrameLayout that shows the map of
 * its AMap (getMap()). It draws the map plainly on a Canvas in onDraw (see AMap), keeps redrawing
 * while a marker animation runs, and turns touches into map gestures: one finger drags the camera,
 * two fingers pinch-zoom, a tap clicks the top-most marker under it; every touch event also goes to
 * the map's touch listener. Lifecycle as in the SDK: onCreate(Bundle) restores the camera saved by
 * onSaveInstanceState(Bundle); between onResume and onPause the map runs frames for its custom
 * renderer (one frame after each change of camera, markers or lines); onDestroy clears the map.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Draws the map on a Canvas in the view's own onDraw and drives the custom renderer from
 * main-thread Handler posts, with at most one frame pending at a time, instead of rendering on a
 * GL surface as the SDK map does; touches are turned into drag, pinch and tap gestures here.
 */
public class MapView extends FrameLayout {

    private static final String KEY_LAT = "amap_stub_camera_lat";
    private static final String KEY_LNG = "amap_stub_camera_lng";
    private static final String KEY_ZOOM = "amap_stub_camera_zoom";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMap mMap;
    private ScaleGestureDetector mScaleDetector;
    private int mTouchSlop;
    private boolean mResumed;
    private boolean mDestroyed;
    private boolean mFrameScheduled;
    private boolean mInFrame;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;
    private boolean mScaled;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            mFrameScheduled = false;
            if (mDestroyed) {
                return;
            }
            CustomRenderer renderer = mMap.getCustomRenderer();
            if (renderer != null && mResumed) {
                // Changes the renderer makes to the map are drawn in this frame, not in a new one.
                mInFrame = true;
                try {
                    // The renderer gets a null GL10 and runs on the main thread, unlike the SDK,
                    // where GLSurfaceView calls onDrawFrame on its GL thread with a real GL10; any
                    // call on the argument here throws a NullPointerException.
                    renderer.onDrawFrame(null);
                } finally {
                    mInFrame = false;
                }
            }
            invalidate();
        }
    };

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        mMap = new AMap(this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (factor > 0) {
                    mScaled = true;
                    mMap.zoomBy((float) (Math.log(factor) / Math.log(2)), false);
                }
                return true;
            }
        });
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        mDestroyed = false;
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            LatLng target = new LatLng(savedInstanceState.getDouble(KEY_LAT),
                    savedInstanceState.getDouble(KEY_LNG));
            mMap.restoreCamera(new CameraPosition(target,
                    MapProjection.clampZoom(savedInstanceState.getFloat(KEY_ZOOM))));
        }
    }

    public void onResume() {
        mResumed = true;
        requestRender();
    }

    public void onPause() {
        mResumed = false;
    }

    public void onDestroy() {
        mResumed = false;
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        mFrameScheduled = false;
        mMap.destroy();
        invalidate();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        CameraPosition camera = mMap.getCameraPosition();
        outState.putDouble(KEY_LAT, camera.target.latitude);
        outState.putDouble(KEY_LNG, camera.target.longitude);
        outState.putFloat(KEY_ZOOM, camera.zoom);
    }

    /** Schedules one map frame (renderer call and redraw) unless one is pending or running. */
    void requestRender() {
        if (mDestroyed || mInFrame || mFrameScheduled) {
            return;
        }
        mFrameScheduled = true;
        mHandler.post(mFrame);
    }

    void onRendererChanged(CustomRenderer renderer) {
        if (renderer != null) {
            // Both GL10 and EGLConfig are null here, unlike the GLSurfaceView.Renderer callbacks
            // in the SDK, which come from a real GL surface; onSurfaceChanged gets the view size,
            // which is 0 x 0 before the first layout.
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, getWidth(), getHeight());
        }
        requestRender();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        CustomRenderer renderer = mMap.getCustomRenderer();
        if (renderer != null) {
            renderer.onSurfaceChanged(null, w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDestroyed) {
            return;
        }
        boolean animating = mMap.draw(canvas, getWidth(), getHeight(), SystemClock.uptimeMillis());
        if (animating && mResumed) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDestroyed) {
            return false;
        }
        mMap.dispatchTouch(event);
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                mScaled = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !mScaled) {
                    float x = event.getX();
                    float y = event.getY();
                    if (!mDragging && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                        mDragging = true;
                    }
                    if (mDragging) {
                        mMap.panByPixels(mLastX - x, mLastY - y, false);
                    }
                    mLastX = x;
                    mLastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging || mScaled) {
                    mMap.panByPixels(0, 0, true);
                } else {
                    performClick();
                    mMap.dispatchTap(event.getX(), event.getY(), getWidth(), getHeight());
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
