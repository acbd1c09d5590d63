/*
 * Stand-in for the SVGA player library: playback events of an SVGAImageView.
 */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    /**
     * @param frame      the frame now shown
     * @param percentage how far through the clip that frame is, 0..1 (0 when the length is
     *                   unknown)
     */
    void onStep(int frame, double percentage);
}
