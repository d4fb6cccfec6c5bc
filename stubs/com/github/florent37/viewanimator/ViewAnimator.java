/*
 * Stand-in for com.github.florent37.viewanimator.ViewAnimator of the ViewAnimator library (not served):
 * animate(views) gives an AnimationBuilder; its start() plays the built animations together and returns
 * the ViewAnimator, which can cancel them.
 */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public class ViewAnimator {
    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(new ViewAnimator(), views);
    }

    ViewAnimator play(AnimationBuilder builder) {
        mAnimatorSet.playTogether(builder.getAnimators());
        mAnimatorSet.setDuration(builder.getDuration());
        mAnimatorSet.setStartDelay(builder.getStartDelay());
        final AnimationListener.Stop stop = builder.getStopListener();
        if (stop != null) {
            mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    stop.onStop();
                }
            });
        }
        mAnimatorSet.start();
        return this;
    }

    public void cancel() {
        mAnimatorSet.cancel();
    }
}
