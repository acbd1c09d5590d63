/*
 * Stand-in for AMap's AnimationSet: runs its animations together, each on its own timing; with
 * shareInterpolator, a child without an interpolator uses the set's. It runs while any child runs.
 */
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {

    private final boolean mShareInterpolator;
    private final List<Animation> mAnimations = new ArrayList<>();

    public AnimationSet(boolean shareInterpolator) {
        mShareInterpolator = shareInterpolator;
    }

    public void addAnimation(Animation animation) {
        if (animation != null) {
            mAnimations.add(animation);
        }
    }

    @Override
    boolean getTransformation(long elapsedMs, float[] transform, Interpolator fallback) {
        Interpolator shared = mShareInterpolator && glAnimation.getInterpolator() != null
                ? glAnimation.getInterpolator() : fallback;
        boolean running = false;
        for (Animation animation : mAnimations) {
            running |= animation.getTransformation(elapsedMs, transform, shared);
        }
        return running;
    }

    @Override
    protected void apply(float fraction, float[] transform) {
        // The children carry the transforms; the set only combines them.
    }
}
