/*
 * An image view that can spin itself continuously, one full turn every two seconds at constant
 * speed, and that returns to upright whenever it is stopped or detached from the window.
 */
package com.nordevan.lgd.biz.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.nordevan.lgd.skinsupport.view.SkinSuperImageView;

public class RotationImageView extends SkinSuperImageView {

    private ObjectAnimator rotationAnimator;

    public RotationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void startRotation() {
        // Stopping first cancels any running spin and resets the angle, so the animator is null
        // below and each start begins a fresh turn from 0.
        stopRotation();
        if (rotationAnimator == null) {
            // The repeat jumps from 360 back to 0, which looks identical, so the spin appears
            // seamless.
            rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.setDuration(2000);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.start();
        }
    }

    public void stopRotation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
            setRotation(0);
        }
    }

    @Override protected void onDetachedFromWindow() {
        // Stopping before detach ends the infinite animator once the view leaves the window.
        stopRotation();
        super.onDetachedFromWindow();
    }
}
