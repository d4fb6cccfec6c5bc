/*
 * Slides a row's panels horizontally with 300 ms animations in one of two ways. With isFront true,
 * the front panel and the drag image scroll in opposite directions by openOffset; otherwise the
 * whole layout scrolls by hintOffset. setOffset sets the offsets in dp and uses 70 after
 * inflation. The animating flag lets only one animation run at a time and drops any call made
 * while it is set.
 */
package com.nordevan.lgd.view.tableview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Custom view to handle swipe view.
 */
public class SlideLayout extends FrameLayout {
    private boolean animating;
    private View frontView;
    private ImageView dragImage;
    private int openOffset;
    private int hintOffset;
    private ValueAnimator openAnimator;
    private ValueAnimator closeAnimator;

    public SlideLayout(Context context) {
        super(context);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Found once after inflation; scrollPanels, resetPosition and setOpened all use them.
        frontView = findViewById(R.id.sub_slide_panel);
        dragImage = (ImageView) findViewById(R.id.img_drag);
        
        setOffset(70);
    }

    public void setOffset(int offset) {
        // Converts dp to pixels with rounding; hintOffset is 20 dp less, so 70 at density 2 gives
        // 140 px and 100 px.
        openOffset = (int) (offset * getContext().getResources().getDisplayMetrics().density + 0.5f);
        hintOffset = (int) ((offset - 20) * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public void animateClose(final boolean isFront) {
        if (animating) return;
        // The front panel runs from openOffset back to 0, or the whole layout runs from 0 to
        // hintOffset; the call is skipped when the layout is already there.
        if (!isFront && getScrollX() == hintOffset) return;

        openAnimator = new ValueAnimator();
        openAnimator.setIntValues(0, 1);
        openAnimator.setDuration(300);
        openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                int offset = (int) (isFront ? openOffset * (1 - value) : hintOffset * value);
                scrollPanels(isFront, offset);
            }
        });
        openAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs after cancel, so a cancelled animation releases the flag.
                animating = false;
            }
        });
        openAnimator.start();
        animating = true;
    }

    public void animateOpen(final boolean isFront) {
        if (animating) return;
        // The front panel runs from 0 to openOffset, or the whole layout returns from hintOffset
        // to 0; the call is skipped when the layout is already at 0.
        if (!isFront && getScrollX() == 0) return;

        closeAnimator = new ValueAnimator();
        closeAnimator.setIntValues(0, 1);
        closeAnimator.setDuration(300);
        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                int offset = (int) (isFront ? openOffset * value : hintOffset * (1 - value));
                scrollPanels(isFront, offset);
            }
        });
        closeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        closeAnimator.start();
        animating = true;
    }

    private void scrollPanels(boolean isFront, int offset) {
        if (isFront) {
            frontView.scrollTo(offset, 0);
            // Same distance, opposite sign, so the drag image moves against the front panel.
            dragImage.scrollTo(-offset, 0);
        } else {
            this.scrollTo(offset, 0);
        }
    }

    /**
     * Clears only the front-panel offsets; the layout's own scroll is left as it is.
     */
    public void resetPosition() {
        frontView.scrollTo(0, 0);
        dragImage.scrollTo(0, 0);
    }

    /**
     * Opening jumps without animation; closing cancels a running animateOpen and resets only the
     * layout's own scroll.
     */
    public void setOpened(boolean isOpen) {
        if (isOpen) {
            frontView.scrollTo(openOffset, 0);
            dragImage.scrollTo(-openOffset, 0);
        } else {
            if (closeAnimator != null) closeAnimator.cancel();
            SlideLayout.this.scrollTo(0, 0);
        }
    }
}
