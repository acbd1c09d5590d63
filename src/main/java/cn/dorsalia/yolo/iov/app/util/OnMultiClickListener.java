/*
 * A click listener that lets through one click per second, so a quick double tap starts its
 * screen once.
 */
package cn.dorsalia.yolo.iov.app.util;

import android.os.SystemClock;
import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 1000;
    private long mLastClick = -MIN_INTERVAL_MS;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClick >= MIN_INTERVAL_MS) {
            mLastClick = now;
            onMultiClick(v);
        }
    }
}
