/*
 * A time curve that starts fast and eases out, with an added linear part from drift, scaled so the
 * curve ends at exactly 1.
 */
package com.android.launcher3;

import android.animation.TimeInterpolator;

/**
 * A logarithmic decelerate curve: fast at first, easing out; drift adds a linear part.
 */
public class LogDecelerateInterpolator implements TimeInterpolator {

    private final int mBase;
    private final int mDrift;
    private final float mLogScale;

    public LogDecelerateInterpolator(int base, int drift) {
        mBase = base;
        mDrift = drift;
        // Scales so that t = 1 maps to 1. For example, with base 100 and drift 0, computeLog(1) is
        // 0.99, so mLogScale is about 1.0101.
        mLogScale = 1f / computeLog(1, mBase, mDrift);
    }

    private static float computeLog(float t, int base, int drift) {
        return (float) -Math.pow(base, -t) + 1 + (drift * t);
    }

    @Override
    public float getInterpolation(float t) {
        // Returns 1 at exactly t = 1, so float rounding in pow and the scale cannot leave the
        // curve just short of the end.
        return Float.compare(t, 1f) == 0 ? 1f : computeLog(t, mBase, mDrift) * mLogScale;
    }
}
