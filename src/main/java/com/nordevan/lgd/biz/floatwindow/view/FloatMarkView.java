package com.nordevan.lgd.biz.floatwindow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A layout inflated off screen and drawn onto another view's canvas: the float window's charts
 * draw their marks with it. It measures and lays itself out at its wrapped size when made, so its
 * size is known at once.
 */
public class FloatMarkView extends RelativeLayout {

    public FloatMarkView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        refreshContent();
    }

    /** Measures and lays the content out again (after its views changed). */
    public void refreshContent() {
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws this view with its top left corner at (left, top) of the canvas. */
    public void drawOnCanvas(Canvas canvas, float left, float top) {
        refreshContent();
        int saveId = canvas.save();
        canvas.translate(left, top);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
