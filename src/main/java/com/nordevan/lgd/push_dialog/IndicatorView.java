/*
 * Draws a horizontal row of bar segments, one per item, where the segment at the current index is
 * longer and uses the active paint while the rest are shorter and use the inactive paint. All
 * sizes are fixed in dp when the view is built. Changing the count re-measures and redraws the
 * view, while changing the index only redraws it.
 */
package com.nordevan.lgd.push_dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class IndicatorView extends View {
    private Paint activePaint = new Paint();
    private Paint inactivePaint = new Paint();
    private int allNumber = 3;
    private int index = 0;
    /**
     * Field initializers run after the View constructor, so getResources() is already usable by
     * dpToPx here.
     */
    private float strokeWidth = dpToPx(10);
    private int inactiveWidth = dpToPx(8);
    private int activeWidth = dpToPx(15);
    private int spacing = dpToPx(3);

    public IndicatorView(Context context) {
        super(context);
        initPaints();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * The cast truncates the pixel value, e.g. 3 dp at a density of 2.75 gives 8.25 and becomes 8.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width fits every inactive segment, the gaps between segments and one active segment;
        // with the default 3 items that is 2*8 + 2*3 + 15 = 37 dp.
        int w = (allNumber - 1) * inactiveWidth + (allNumber - 1) * spacing + activeWidth;
        int h = (int) strokeWidth; // 线段的高度

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getMode(heightMeasureSpec);
        if (wMode == MeasureSpec.AT_MOST && hMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(h, w);
        } else if (wMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(h, hSize);
        } else if (hMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wSize, w);
        }
        // This last call sets the reported size, so the view always measures w by h, e.g. 37 dp by
        // 10 dp at the defaults.
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reapplies colour and stroke width before each draw.
        initPaints();
        int startX = 0;
        // Each segment is a line centred at half the stroke width, so it fills the measured
        // height, and startX advances past the segment plus one gap.
        for (int i = 0; i < allNumber; i++) {
            if (index == i) {
                canvas.drawLine(startX, strokeWidth / 2, startX + activeWidth, strokeWidth / 2, activePaint);
                startX += activeWidth + spacing;
            } else {
                canvas.drawLine(startX, strokeWidth / 2, startX + inactiveWidth, strokeWidth / 2, inactivePaint);
                startX += inactiveWidth + spacing;
            }
        }

    }

    //全部的个数
    public int getAllNumber() {
        return allNumber;
    }

    public void setAllNumber(int allNumber) {
        this.allNumber = allNumber;
        this.requestLayout();
        this.invalidate();
    }

    //点亮的位置
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        // Clamps the index, e.g. with 3 items setIndex(7) stores 3 and setIndex(-2) stores 0.
        if (allNumber < index) {
            this.index = allNumber;
        } else if (index < 0) {
            this.index = 0;
        } else {
            this.index = index;
        }
        invalidate();
    }

    private void initPaints() {
        activePaint.setColor(Color.parseColor("#C59F6D"));
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setStrokeWidth(strokeWidth); // 设置线宽

        inactivePaint.setColor(Color.parseColor("#FFFFFF"));
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setStrokeWidth(strokeWidth); // 设置线宽
    }
}
