/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/** The phases (0..1) by which the renderers scale what they draw while an animation runs. */
public class ChartAnimator {
    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;
    private final ValueAnimator.AnimatorUpdateListener mListener;

    public ChartAnimator() {
        mListener = null;
    }

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, Easing.Linear);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "phaseY", 0f, 1f);
        animatorY.setInterpolator(easing);
        animatorY.setDuration(durationMillis);
        if (mListener != null) animatorY.addUpdateListener(mListener);
        animatorY.start();
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseY(float phase) {
        mPhaseY = Math.max(0f, Math.min(1f, phase));
    }

    public float getPhaseX() {
        return mPhaseX;
    }
}
