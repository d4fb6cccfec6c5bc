/*
 * Draws a row of horizontal bars marking which of allNumber pages is current. The bar at index is
 * drawn longer and in opaque white, and the others are shorter and in translucent white. Sizes are
 * stored in pixels, converted from dp by dpToPx. setAllNumber triggers a remeasure and redraw, and
 * setIndex triggers a redraw.
 */
package com.nordevan.lgd.biz.pushfloat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class IndicatorViewPush extends View {
    private Paint selectedPaint = new Paint();
    private Paint normalPaint = new Paint();
    private int allNumber = 3;
    private int index = 0;


    /**
     * Field initializers run after the View constructor, so getResources() inside dpToPx already
     * has a context; stroke is both the bar thickness and the measured height.
     */
    private float stroke = dpToPx(10);
    private int smallPointWidth = dpToPx(8);
    private int bigPointWidth = dpToPx(15);
    private int pointSpacing = dpToPx(3);

    public IndicatorViewPush(Context context) {
        super(context);
        initPaints();
    }

    public IndicatorViewPush(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public IndicatorViewPush(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public float getSkroke() {
        return stroke;
    }

    public void setSkroke(int skroke) {
        this.stroke = dpToPx(skroke);
    }

    public int getSmallPointWidth() {
        return smallPointWidth;
    }

    public void setSmallPointWidth(int smallPointWidth) {
        this.smallPointWidth = dpToPx(smallPointWidth);
    }

    public int getBigPointWidth() {
        return bigPointWidth;
    }

    public void setBigPointWidth(int bigPointWidth) {
        this.bigPointWidth = dpToPx(bigPointWidth);
    }


    /**
     * The cast truncates, so 3 dp at density 2.625 gives 7.875 and is stored as 7 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        // Width is every small bar and gap plus one big bar, so 3 bars at 8, 3 and 15 dp give 2·8
        // + 2·3 + 15 = 37 dp.
        width += ((allNumber  - 1) * smallPointWidth);
        width += ((allNumber  - 1) * pointSpacing);
        width += bigPointWidth;
        int height = (int) stroke;

        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getMode(heightMeasureSpec);

        if (specModeWidth == MeasureSpec.AT_MOST && specModeHeight == MeasureSpec.AT_MOST) {
            setMeasuredDimension(height, width);
        } else if (specModeWidth == MeasureSpec.AT_MOST) {
            setMeasuredDimension(height, specSizeHeight);
        } else if (specModeHeight == MeasureSpec.AT_MOST) {
            setMeasuredDimension(specSizeWidth, width);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reapplied on each draw so a stroke changed through setSkroke reaches both paints.
        initPaints();
        int startX=0;

        for(int i = 0;i < allNumber;i++){
            if(index==i){
                // Lines run along y = stroke / 2 with stroke width stroke, so each bar fills the
                // view's height from 0 to stroke.
                canvas.drawLine(startX, stroke / 2, startX + bigPointWidth, stroke / 2, selectedPaint);
                // With index 1 of 3, bars cover 0–8, 11–26 and 29–37 dp.
                startX += bigPointWidth+pointSpacing;
            }else {
                canvas.drawLine(startX, stroke / 2, startX + smallPointWidth, stroke / 2, normalPaint);
                startX += smallPointWidth+pointSpacing;
            }
        }
    }


    public int getAllNumber() {
        return allNumber;
    }

    public void setAllNumber(int allNumber) {
        this.allNumber = allNumber;
        // requestLayout is needed because the measured width grows with the count, and invalidate
        // repaints the bars.
        requestLayout();
        invalidate();
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        // Clamps to 0..allNumber; at allNumber no bar matches in onDraw, so every bar draws in the
        // dim paint.
        if (index > allNumber) {
            this.index = allNumber;
        } else if (index < 0) {
            this.index = 0;
        } else {
            this.index = index;
        }
        invalidate();
    }


    private void initPaints() {
        selectedPaint.setColor(Color.parseColor("#FFFFFF"));
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setStrokeWidth(stroke);
        // An alpha of 0x99 gives white at about 60 % opacity.
        normalPaint.setColor(Color.parseColor("#99FFFFFF"));
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setStrokeWidth(stroke);
    }
}
