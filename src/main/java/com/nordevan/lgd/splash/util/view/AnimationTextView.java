package com.nordevan.lgd.splash.util.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * The advert screen's countdown and skip button.
 */
public class AnimationTextView extends TextView {

    public AnimationTextView(Context context) {
        super(context);
    }

    public AnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Counts down showSec seconds and returns the running animator, which ends when the time is
     * up. During the first delaySec seconds the text is the bare number of seconds left (the ad
     * can't be skipped yet); after that, or from the start when delaySec is negative, it reads
     * "跳过 N".
     */
    public ValueAnimator startCountdown(final int showSec, final int delaySec) {
        ValueAnimator animator = ValueAnimator.ofInt(showSec, 0);
        animator.setDuration(showSec * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                showSeconds(showSec, delaySec, (Integer) animation.getAnimatedValue());
            }
        });
        showSeconds(showSec, delaySec, showSec);
        animator.start();
        return animator;
    }

    private void showSeconds(int showSec, int delaySec, int left) {
        if (delaySec >= 0 && showSec - left < delaySec) {
            setText(String.valueOf(left));
        } else {
            setText("跳过 " + left);
        }
    }
}
