package com.nordevan.lgd.biz.util;

import android.animation.TypeEvaluator;

/**
 * Keeps the start value until the animation finishes, then jumps to the end value.
 */

public class ColorEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return evaluateValue(fraction, (Integer) startValue, (Integer) endValue);
    }

    /**
     * The comparison is exact: only a fraction of exactly 1.0 switches to endValue.
     */
    public Integer evaluateValue(float fraction, Integer startValue, Integer endValue) {
        if (fraction == 1.0) {
            return endValue;
        }
        return startValue;
    }
}
