package com.nordevan.lgd.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A label the chart draws itself: the given layout, inflated, measured to its content and laid out
 * at once, then painted onto the chart's canvas at a point by drawAt.
 */
public class RecLeftView extends RelativeLayout {

    public RecLeftView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        measureContent();
    }

    /** Measures the label to its content and lays it out at its own origin. */
    public void measureContent() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Paints the label with its top left corner at (x, y) of the canvas. */
    public void drawAt(Canvas canvas, float x, float y) {
        canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restore();
    }
}
