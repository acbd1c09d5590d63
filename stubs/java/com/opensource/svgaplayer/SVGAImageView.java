/*
 * Stand-in for the SVGA player library (a vector-animation renderer): an ImageView that shows its
 * own image as a plain placeholder and decodes no animation. It keeps a frame clock so that the
 * callers' frame logic runs: stepToFrame(frame, true) plays on from that frame at 20 frames a
 * second, telling the callback onStep for each frame, until stopAnimation or detachment. No clip
 * is loaded, so the clip has no known end: onRepeat and onFinished are not reached and onStep's
 * percentage is 0.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private static final int FPS = 20;

    private SVGACallback mCallback;
    private int mFrame;
    private boolean mPlaying;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mFrame++;
            // Scheduled before the callback so that a callback calling stepToFrame or
            // stopAnimation replaces or cancels it.
            postDelayed(this, 1000 / FPS);
            invalidate();
            if (mCallback != null) {
                mCallback.onStep(mFrame, 0);
            }
        }
    };

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    /**
     * Shows frame; with andPlay the clock then runs on from it, otherwise playback stops there.
     */
    public void stepToFrame(int frame, boolean andPlay) {
        removeCallbacks(mTick);
        mFrame = Math.max(frame, 0);
        invalidate();
        if (andPlay) {
            mPlaying = true;
            postDelayed(mTick, 1000 / FPS);
        } else {
            pause();
        }
    }

    public void stopAnimation() {
        removeCallbacks(mTick);
        pause();
    }

    private void pause() {
        if (mPlaying) {
            mPlaying = false;
            if (mCallback != null) {
                mCallback.onPause();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
