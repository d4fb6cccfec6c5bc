/* Stand-in for com.github.florent37.viewanimator.AnimationBuilder of the ViewAnimator library (not served); see ViewAnimator. */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final ViewAnimator mViewAnimator;
    private final View[] mViews;
    private final List<Animator> mAnimators = new ArrayList<>();
    private long mDuration = 3000;
    private long mStartDelay;
    private AnimationListener.Stop mStopListener;

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        mViewAnimator = viewAnimator;
        mViews = views;
    }

    private AnimationBuilder property(String name, float... values) {
        for (View view : mViews) mAnimators.add(ObjectAnimator.ofFloat(view, name, values));
        return this;
    }

    public AnimationBuilder translationX(float... x) {
        return property("translationX", x);
    }

    public AnimationBuilder translationY(float... y) {
        return property("translationY", y);
    }

    public AnimationBuilder alpha(float... alpha) {
        return property("alpha", alpha);
    }

    public AnimationBuilder height(float... height) {
        return layoutSize(true, height);
    }

    public AnimationBuilder width(float... width) {
        return layoutSize(false, width);
    }

    private AnimationBuilder layoutSize(final boolean height, float... values) {
        return custom(new AnimationListener.Update() {
            @Override
            public void update(View view, float value) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params == null) return;
                if (height) params.height = (int) value;
                else params.width = (int) value;
                view.requestLayout();
            }
        }, values);
    }

    public AnimationBuilder custom(final AnimationListener.Update update, float... values) {
        for (final View view : mViews) {
            ValueAnimator animator = ValueAnimator.ofFloat(values);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    update.update(view, (Float) animation.getAnimatedValue());
                }
            });
            mAnimators.add(animator);
        }
        return this;
    }

    public AnimationBuilder duration(long duration) {
        mDuration = duration;
        return this;
    }

    public AnimationBuilder startDelay(long startDelay) {
        mStartDelay = startDelay;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stop) {
        mStopListener = stop;
        return this;
    }

    public ViewAnimator start() {
        return mViewAnimator.play(this);
    }

    List<Animator> getAnimators() {
        return mAnimators;
    }

    long getDuration() {
        return mDuration;
    }

    long getStartDelay() {
        return mStartDelay;
    }

    AnimationListener.Stop getStopListener() {
        return mStopListener;
    }
}
