/*
 * Image view that fades itself in and out by three separate means. startPulse runs a one-shot
 * ObjectAnimator on the alpha property, startBlink starts an endlessly reversing AlphaAnimation,
 * and startValueAnimation drives setAlpha from a repeating ValueAnimator. The colour getters load
 * green, orange and red drawables, each in full and half forms, for callers to set before starting
 * an effect. Detaching from the window cancels the view Animation and the value animator.
 */
package com.nordevan.lgd.biz.floatwindow.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.nordevan.lgd.biz.R;

public class ImageViewGif extends AppCompatImageView {

    private AlphaAnimation alphaAnimation;
    /**
     * Set by startPulse and elsewhere only tested for null, so a non-null value means a pulse has
     * been started at least once.
     */
    private ObjectAnimator alphaAnimator;
    private ValueAnimator valueAnimator;

    /**
     * The latest value from startValueAnimation, which is also applied as the view's alpha.
     */
    private float alphaValue;

    public ImageViewGif(Context context) {
        super(context);
    }

    public Drawable getDrawableRed() {
        return ContextCompat.getDrawable(getContext(), R.drawable.biz_fw_red);
    }

    public Drawable getDrawableOrg() {
        return ContextCompat.getDrawable(getContext(), R.drawable.biz_fw_org);
    }

    public Drawable getDrawableGreen() {
        return ContextCompat.getDrawable(getContext(), R.drawable.biz_fw_green);
    }

    public Drawable getDrawableRedHalf() {
        return ContextCompat.getDrawable(getContext(), R.drawable.biz_fw_red_half);
    }

    public Drawable getDrawableOrgHalf() {
        return ContextCompat.getDrawable(getContext(), R.drawable.biz_fw_org_half);
    }

    public Drawable getDrawableGreenHalf() {
        return ContextCompat.getDrawable(getContext(), R.drawable.biz_fw_green_half);
    }

    public ImageViewGif(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewGif(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Runs on every window visibility change, shown or hidden, but acts only when a view
        // Animation is attached and startPulse has run. The listener is removed first so the
        // cancel reaches no listener.
        if (getAnimation() != null && alphaAnimator != null) {
            getAnimation().setAnimationListener(null);
            getAnimation().cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears view Animations and stops the value animator. The pulse animator is not stopped here.
        stopAnimation();
        stopValueAnimation();
    }

    public void stopAnimation() {
        // Clears any view Animation, such as the blink from startBlink; nothing happens when none
        // is set.
        if (getAnimation() != null) {
            getAnimation().cancel();
            clearAnimation();
        }
    }

    /**
     * 心跳
     */
    public void startPulse() {
        // Keyframes 1, 0.1, 1, 0.1 play once over 3000 ms, about 1000 ms per leg, and the view is
        // left at alpha 0.1 when the animation ends.
        alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.1f, 1.0f, 0.1f);
        alphaAnimator.setDuration(3000);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
            }
        });

        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Drops any view Animation attached in the meantime; the alpha property itself is
                // not reset.
                ImageViewGif.this.setAnimation(null);
            }
        });

        alphaAnimator.start();
    }

    /**
     * 闪烁
     */
    public void startBlink() {

        // Fades from 1 down to 0.1 over one second, then reverses, so each full blink takes 2 s
        // and repeats until stopAnimation.
        alphaAnimation = new AlphaAnimation(1f, 0.1f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);

        startAnimation(alphaAnimation);
    }

    public void stopValueAnimation() {
        if (valueAnimator != null) {
            // The listeners are removed as well as the animator being cancelled, so a stopped
            // animator no longer writes alpha. A later startValueAnimation builds a new one.
            valueAnimator.cancel();
            valueAnimator.removeAllUpdateListeners();
        }
    }

    public void startValueAnimation() {
        // The same 1-to-0.1 reversing curve as startBlink, but applied through setAlpha each
        // frame. It therefore survives clearAnimation and stops only through stopValueAnimation.
        valueAnimator = ValueAnimator.ofFloat(1f, 0.1f);
        valueAnimator.setDuration(1000);
        valueAnimator.setTarget(1);
        valueAnimator.setRepeatCount(Animation.INFINITE);
        valueAnimator.setRepeatMode(Animation.REVERSE);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                alphaValue = (float) valueAnimator.getAnimatedValue();
                setAlpha(alphaValue);
            }
        });
        valueAnimator.start();
    }
}
