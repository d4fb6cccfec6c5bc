package com.nordevan.lgd.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringUtil;
import com.nordevan.lgd.common.util.SpringSystemProvider;

/**
 * Flips vertically between its child views with a spring animation.
 * <p/>
 * Each child occupies a row as high as the tallest child. Calling flipDown
 * and flipUp scrolls between the first and the second row.
 */
public class VerticalFlipView
        extends FrameLayout
        implements SpringListener {
    /**
     * End value 0 shows the first row, 1 shows the second; see onSpringUpdate.
     */
    private Spring spring;

    /**
     * Row height, set in onMeasure. It is 0 before the first measure, so spring updates before
     * then scroll to 0.
     */
    private int childHeight = 0;

    /* constructor & initialization */

    public VerticalFlipView(Context context) {
        super(context);

        setupSpring();
    }

    public VerticalFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupSpring();
    }

    public VerticalFlipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupSpring();
    }

    private void setupSpring() {
        spring = SpringSystemProvider.getSpringSystem().createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(70, 10));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The listener is held only while attached, so a detached view gets no scroll updates and
        // the spring drops its reference to it.
        spring.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        spring.removeListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int childTop = 0;

        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            int childHeightActual = child.getMeasuredHeight();
            // Centres each child in its row: a row of 100 and a child of 60 give top 20 and bottom
            // 80 within the row.
            child.layout(0, childTop + (childHeight - childHeightActual) / 2, r - l, childTop + childHeightActual + (childHeight - childHeightActual) / 2);
            // Row i starts at i * childHeight, so children after the first lie below the visible
            // area until scrolled.
            childTop += childHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // We are conceptually scrolling to a single child view, so our
        // height is the height of the tallest child.
        if (heightMode != MeasureSpec.EXACTLY) {
            height = maxChildHeight(widthMeasureSpec, heightMeasureSpec);

            setMeasuredDimension(width, height);
        }

        // hold the height
        childHeight = height;
    }

    private int maxChildHeight(int widthMeasureSpec, int heightMeasureSpec) {
        int max = 0;
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
            int childHeight = getChildAt(i).getMeasuredHeight();
            if (childHeight > max) {
                max = childHeight;
            }
        }
        return max;
    }

    /* flip Views */

    /**
     * Hide the first View and show the second.
     */
    public void flipDown() {
        spring.setEndValue(1);
    }

    /**
     * Hide the second View and show the first.
     */
    public void flipUp() {
        spring.setEndValue(0);
    }

    /* Spring listener */

    @Override
    public void onSpringUpdate(Spring spring) {
        double currentValue = spring.getCurrentValue();

        // Mapping currentValue from [0, 1] to [0, childHeight].
        currentValue = SpringUtil.mapValueFromRangeToRange(currentValue, 0, 1, 0, childHeight);
        // Clamping currentValue in the range of [0, childHeight].
        currentValue = SpringUtil.clamp(currentValue, 0, childHeight);

        // With childHeight 100, a value of 0.5 scrolls to 50. A spring overshoot of 1.1 maps to
        // 110 but is clamped to 100.
        scrollTo(0, (int) currentValue);
    }

    /**
     * No-op callbacks required by SpringListener.
     */
    @Override
    public void onSpringActivate(Spring spring) {

    }

    @Override
    public void onSpringAtRest(Spring spring) {

    }

    @Override
    public void onSpringEndStateChange(Spring spring) {

    }
}
