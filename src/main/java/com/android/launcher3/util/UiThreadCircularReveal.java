/*
 * Builds ValueAnimators that drive a circular reveal frame by frame, for either a RippleEffectHelp
 * or a RippleEffectLayout target. Each animator runs from 0 to 1. On start it hands the target the
 * first circle and calls effectAnimStarted. On each frame it interpolates the radius, and in the
 * last overload the center, rewrites one shared RectF and invalidates. On end it calls
 * effectAnimFinished. The returned animator is not started here; the caller sets duration and
 * starts it.
 */
package com.android.launcher3.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.RectF;
import android.os.Build;

import com.android.launcher3.util.view.RippleEffectLayout;

/**
 * UIThread circular reveal effect implemented by frame
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class UiThreadCircularReveal {
    /**
     * The rectangle is the circle's bounding square; center (100, 80) with radius 20 gives left
     * 80, top 60, right 120, bottom 100.
     */
    public static ValueAnimator createCircularRevealBelowL(final RippleEffectHelp mRippleEffectHelp, final int centerX,
                                                            final int centerY, final float fromRadio, final float toRadio) {
        ValueAnimator va = ValueAnimator.ofFloat(0F, 1F);
        final RippleEffectHelp revealHelp = mRippleEffectHelp;

        final RectF ovalRect = new RectF(centerX - fromRadio, centerY - fromRadio, centerX + fromRadio, centerY + fromRadio);
        
        va.addListener(new AnimatorListenerAdapter() {
            // The circle is set before effectAnimStarted, so the helper has an oval and clip path
            // before it begins drawing in animation mode.
            public void onAnimationStart(Animator animation) {
                revealHelp.setOvalRect(ovalRect);
                revealHelp.effectAnimStarted();
            }

            public void onAnimationEnd(Animator animation) {
                revealHelp.setOvalRect(null);
                revealHelp.effectAnimFinished();
            }
        });
        
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedFraction already reflects the animator's interpolator; with fromRadio
                // 0 and toRadio 200, a fraction of 0.25 gives radius 50.
                float curFactor = animation.getAnimatedFraction();
                float curRadio = fromRadio + (curFactor * (toRadio - fromRadio));
                // The same RectF is rewritten every frame; RippleEffectHelp.setOvalRect copies it
                // rather than keeping the reference.
                ovalRect.set(centerX - curRadio, centerY - curRadio, centerX + curRadio, centerY + curRadio);
                revealHelp.setOvalRect(ovalRect);
                revealHelp.invalidate();
            }
        });

        return va;
    }
    
    /**
     * Same as the previous overload, but calls the same four methods on a RippleEffectLayout.
     */
    public static ValueAnimator createCircularRevealBelowL(final RippleEffectLayout view,
            final int centerX, final int centerY, final float fromRadio, final float toRadio) {
        ValueAnimator va = ValueAnimator.ofFloat(0F, 1F);
        final RippleEffectLayout revealHelp = view;

        final RectF ovalRect = new RectF(centerX - fromRadio, centerY - fromRadio, centerX + fromRadio, centerY + fromRadio);

        va.addListener(new AnimatorListenerAdapter() {

            public void onAnimationStart(Animator animation) {
                revealHelp.setOvalRect(ovalRect);
                revealHelp.effectAnimStarted();
            }

            public void onAnimationEnd(Animator animation) {
                revealHelp.setOvalRect(null);
                revealHelp.effectAnimFinished();
            }
        });

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float curFactor = animation.getAnimatedFraction();
                float curRadio = fromRadio + (curFactor * (toRadio - fromRadio));
                ovalRect.set(centerX - curRadio, centerY - curRadio, centerX + curRadio, centerY + curRadio);
                revealHelp.setOvalRect(ovalRect);
                revealHelp.invalidate();
            }
        });

        return va;
    }
    
    /**
     * Also moves the center: going from (0, 0) to (100, 200), at fraction 0.5 the center is (50,
     * 100) and the radius is halfway between fromRadio and toRadio.
     */
    public static ValueAnimator createCircularRevealBelowL(final RippleEffectLayout view, final float fromCenterX,
            final float fromCenterY, final float toCenterX, final float toCenterY, final float fromRadio, final float toRadio) {
        ValueAnimator va = ValueAnimator.ofFloat(0F, 1F);
        final RippleEffectLayout revealView = view;

        final RectF ovalRect = new RectF(fromCenterX - fromRadio, fromCenterY - fromRadio, fromCenterX + fromRadio, fromCenterY + fromRadio);

        va.addListener(new AnimatorListenerAdapter() {

            public void onAnimationStart(Animator animation) {
                revealView.setOvalRect(ovalRect);
                revealView.effectAnimStarted();
            }

            public void onAnimationEnd(Animator animation) {
                revealView.setOvalRect(null);
                revealView.effectAnimFinished();
            }
        });

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // Radius and center use one fraction, so the circle's size and position change in
                // step.
                float curFactor = animation.getAnimatedFraction();
                float curRadio = fromRadio + (curFactor * (toRadio - fromRadio));
                float centerX = fromCenterX + (curFactor * (toCenterX - fromCenterX));
                float centerY = fromCenterY + (curFactor * (toCenterY - fromCenterY));
                ovalRect.set(centerX - curRadio, centerY - curRadio, centerX + curRadio, centerY + curRadio);
                revealView.setOvalRect(ovalRect);
                revealView.invalidate();
            }
        });

        return va;
    }
 
}
