/*
 * Draws a row of circles used as a loading indicator, enlarging one at a time so a highlight
 * appears to step across the row. Radius, colour and spacing come from XML attributes, and
 * onMeasure sizes the view to fit the row when the parent allows. Each onDraw paints the current
 * frame, advances activeIndex and schedules the next redraw after interval milliseconds, so the
 * animation drives itself.
 */
package com.nordevan.lgd.loadmore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nordevan.lgd.loadmore.R;

public class BubbleCircle extends View {
    private int radius = 0;
    private int color = 0xffffffff;
    private int bubbleCount = 6;
    private Paint paint = new Paint();
    private int margin = 0;
    private int activeIndex = 0;
    private int interval = 100;

    /**
     * Without attributes, radius and margin stay 0, so the circles are drawn with zero radius.
     */
    public BubbleCircle(Context context) {
        super(context);
    }

    public BubbleCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public BubbleCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        // Each attribute falls back to the field's current value when it is absent.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BubbleCircle);
        radius = a.getDimensionPixelSize(R.styleable.BubbleCircle_bubbleRadius, radius);
        color = a.getColor(R.styleable.BubbleCircle_bubbleColor, color);
        margin = a.getDimensionPixelSize(R.styleable.BubbleCircle_bubbleMargin, margin);
        paint.setAntiAlias(true);
        paint.setColor(color);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < bubbleCount; i++) {
            if (activeIndex == i) {
                // Centres sit one radius in plus a step of two radii and a margin per circle;
                // radius 10 and margin 5 put circle 2 at x = 60. Left padding is not added.
                canvas.drawCircle(radius + radius * 2 * i + margin * i, radius + getPaddingTop(), radius, paint);
            } else {
                // When activeIndex is 0 the other circles use radius * 4 / 7, otherwise radius * 5
                // / 7; integer division with radius 14 gives 8 and 10.
                if (activeIndex - 1 >= 0) {

                    canvas.drawCircle(radius + radius * 2 * i + margin * i, radius + getPaddingTop(), radius * 5 / 7, paint);
                } else {
                    if (activeIndex - 2 >= 0) {
                        canvas.drawCircle(radius + radius * 2 * i + margin * i, radius + getPaddingTop(), radius * 6 / 7, paint);
                    } else {
                        canvas.drawCircle(radius + radius * 2 * i + margin * i, radius + getPaddingTop(), radius * 4 / 7, paint);
                    }
                }


            }

        }
        // Wraps back to the first circle after the last, so 6 circles give a six-frame cycle.
        activeIndex += 1;
        if (activeIndex == bubbleCount) {
            activeIndex = 0;
        }
        // keeps the loading animation running
        this.postInvalidateDelayed(interval);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            // Wrap-content width is the row itself, without padding: 6 circles of radius 10 with
            // margin 5 need 120 + 25 = 145 px.
            width = bubbleCount * radius * 2 + (bubbleCount - 1) * margin;

        }
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            // Height does include top and bottom padding, matching the vertical offset used in
            // onDraw.
            height = radius * 2 + getPaddingTop() + getPaddingBottom();

        }
        setMeasuredDimension(width, height);

    }
}
