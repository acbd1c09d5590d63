package cn.dorsalia.yolo.iov.app.bmap.listener;

import android.view.MotionEvent;

/**
 * Hears every touch event on the map view of a ZoomMapManager (taps and drags alike).
 */
public interface OnMapViewTouchListener {

    void onTouch(MotionEvent event);
}
