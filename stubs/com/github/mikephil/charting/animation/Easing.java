/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Easing curves for the chart animations. */
public class Easing {

    public interface EasingFunction extends TimeInterpolator {
        @Override
        float getInterpolation(float input);
    }

    public static final EasingFunction Linear = new EasingFunction() {
        @Override
        public float getInterpolation(float input) {
            return input;
        }
    };

    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
        @Override
        public float getInterpolation(float input) {
            input *= 2f;
            if (input < 1f) return 0.5f * input * input;
            input -= 1f;
            return -0.5f * (input * (input - 2f) - 1f);
        }
    };
}
