/*
 * Inflates a layout into this RelativeLayout and measures and lays it out by hand, so it can be
 * painted onto any canvas without a window; drawWithOffset then draws it at a chosen point.
 */
package com.nordevan.lgd.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Can draw a layout from XML file to canvas directly.
 *
 */
public class UIDrawView extends RelativeLayout {

    /**
     * Only this constructor inflates and sizes a layout.
     */
    public UIDrawView(Context context, int layoutResId) {
        super(context);

        setupLayoutResource(layoutResId);
    }

    public UIDrawView(Context context) {
        super(context);
    }

    public UIDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setupLayoutResource(int layoutResId) {
        // With a non-null root, inflate attaches the layout and returns the root, so view is this
        // UIDrawView itself.
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, this);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets it take its natural content size, which layout at 0,0 then applies;
        // without it draw has no size.
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public void drawWithOffset(Canvas canvas, float x, float y) {
        int save = canvas.save();
        // With x 10 and y 20, the view's top-left lands at canvas point (10, 20); restoreToCount
        // then undoes the shift.
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
