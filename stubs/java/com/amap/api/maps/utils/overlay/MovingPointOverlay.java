/*
 * Stand-in for AMap's MovingPointOverlay (com.amap.api.maps.utils.overlay.MovingPointOverlay):
 * moves a marker smoothly along a path of points in a total duration, at constant speed, turning it
 * to the direction of travel. It steps every 16 ms on the main looper; after each step the move
 * listener hears the distance (metres) still to go, and 0 once the marker reached the last point.
 */
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MovingPointOverlay {

    public interface MoveListener {
        void move(double distance);
    }

    private static final long STEP_MS = 16;
    private static final double EARTH_RADIUS = 6371000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Marker mMarker;
    private final List<LatLng> mPoints = new ArrayList<>();
    private double[] mCumulative = new double[0];
    private long mTotalDurationMs = 10000;
    private long mStart;
    private boolean mMoving;
    private LatLng mPosition;
    private MoveListener mMoveListener;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public MovingPointOverlay(AMap map, Marker marker) {
        mMarker = marker;
    }

    /** Sets the path and puts the marker on its first point. */
    public void setPoints(List<LatLng> points) {
        stopMove();
        mPoints.clear();
        if (points != null) {
            for (LatLng point : points) {
                if (point != null) {
                    mPoints.add(point);
                }
            }
        }
        mCumulative = new double[mPoints.size()];
        for (int i = 1; i < mPoints.size(); i++) {
            mCumulative[i] = mCumulative[i - 1] + distance(mPoints.get(i - 1), mPoints.get(i));
        }
        if (!mPoints.isEmpty()) {
            place(0);
        }
    }

    /** The time for the whole path, in seconds. */
    public void setTotalDuration(int seconds) {
        mTotalDurationMs = Math.max(0, seconds) * 1000L;
    }

    public void setMoveListener(MoveListener listener) {
        mMoveListener = listener;
    }

    public void startSmoothMove() {
        if (mPoints.isEmpty()) {
            return;
        }
        mHandler.removeCallbacks(mStep);
        mStart = SystemClock.uptimeMillis();
        mMoving = true;
        step();
    }

    public void stopMove() {
        mMoving = false;
        mHandler.removeCallbacks(mStep);
    }

    /** The marker's current position on the path, or null before any points were set. */
    public LatLng getPosition() {
        return mPosition;
    }

    /** Stops moving and takes the marker off the map. */
    public void destroy() {
        stopMove();
        mMoveListener = null;
        if (mMarker != null) {
            mMarker.remove();
        }
    }

    private void step() {
        if (!mMoving) {
            return;
        }
        double total = mCumulative.length == 0 ? 0 : mCumulative[mCumulative.length - 1];
        long elapsed = SystemClock.uptimeMillis() - mStart;
        double travelled = mTotalDurationMs <= 0 ? total : total * elapsed / mTotalDurationMs;
        if (travelled >= total) {
            mMoving = false;
            place(total);
            if (mMoveListener != null) {
                mMoveListener.move(0);
            }
            return;
        }
        place(travelled);
        if (mMoveListener != null) {
            mMoveListener.move(total - travelled);
        }
        if (mMoving) {
            mHandler.postDelayed(mStep, STEP_MS);
        }
    }

    /** Puts the marker at the given distance along the path, facing along its segment. */
    private void place(double along) {
        int last = mPoints.size() - 1;
        int i = 1;
        while (i < last && mCumulative[i] < along) {
            i++;
        }
        LatLng position;
        LatLng from = mPoints.get(Math.max(0, i - 1));
        LatLng to = mPoints.get(Math.min(i, last));
        double segment = last < 1 ? 0 : mCumulative[i] - mCumulative[i - 1];
        if (last < 1) {
            position = mPoints.get(0);
        } else {
            double f = segment <= 0 ? 1 : Math.max(0, Math.min(1, (along - mCumulative[i - 1]) / segment));
            position = new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                    from.longitude + (to.longitude - from.longitude) * f);
        }
        mPosition = position;
        if (mMarker != null) {
            if (segment > 0) {
                // The marker's rotation is counter-clockwise; a bearing is clockwise from north.
                mMarker.setRotateAngle((float) (360 - bearing(from, to)));
            }
            mMarker.setPosition(position);
        }
    }

    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static double bearing(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
