/*
 * Draws a row of page-indicator bars as thick horizontal lines: the bar at the current index is
 * wider and in a fixed color, and the rest use a color looked up through SkinUtils. onMeasure
 * sizes the view from the bar count and widths. onDraw lays the bars out left to right with a
 * running x offset. The setters redraw, and setAllNumber also lays the view out again because the
 * width depends on the count.
 */
package com.nordevan.lgd.biz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

public class IndicatorView extends View {

    private Paint mSelectedPaint = new Paint();
    private Paint mNormalPaint = new Paint();
    private int mAllNumber = 3;
    private int mIndex = 0;
    /**
     * Field initializers run after the View constructor, so dp2px can already read the display
     * metrics here; every width below is a fixed pixel value from then on.
     */
    private float mStrokeWidth = dp2px(10);
    private int mNormalWidth = dp2px(8);
    private int mSelectedWidth = dp2px(15);
    private int mSpacing = dp2px(3);
    public IndicatorView(Context context) {
        super(context);
        initPaints();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private int dp2px(int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Total width is every normal bar, plus the gaps between bars, plus one selected bar; with
        // 3 bars at density 1 that is 2*8 + 2*3 + 15 = 37 px.
        int wifh =(mAllNumber - 1) * mNormalWidth + (mAllNumber - 1) * mSpacing + mSelectedWidth;
        int hight = (int)mStrokeWidth;

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidht = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getMode(heightMeasureSpec);
        if(modeWidth == MeasureSpec.AT_MOST && modeHeight == MeasureSpec.AT_MOST){
            setMeasuredDimension(hight,wifh);
        }else if(modeWidth == MeasureSpec.AT_MOST){
            setMeasuredDimension(hight,sizeHeight);
        }else if(modeHeight == MeasureSpec.AT_MOST){
            setMeasuredDimension(sizeWidht,wifh);
        }
        // This call runs after the branches above in every mode and replaces their result, so the
        // view measures to the computed width by the stroke height.
        setMeasuredDimension(wifh,hight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Colors are read again on every draw, so a skin switch shows on the next redraw.
        initPaints();
        // Running x position; for index 1 of 3 at density 1 the bars span 0 to 8, 11 to 26 and 29
        // to 37, matching the measured width, and drawing at half the stroke height lets the thick
        // stroke fill the view's height.
        int c = 0;
        for(int i = 0;i<mAllNumber; i++){
            if(mIndex == i) {
                canvas.drawLine(c, mStrokeWidth / 2, c+mSelectedWidth, mStrokeWidth / 2, mSelectedPaint);
                c += mSelectedWidth + mSpacing;
            } else {
                canvas.drawLine(c, mStrokeWidth / 2, c+mNormalWidth, mStrokeWidth / 2, mNormalPaint);
                c += mNormalWidth + mSpacing;
            }
        }
    }

    public int getAllNumber() {
        return mAllNumber;
    }

    public void setAllNumber(int allNumber) {
        // mIndex keeps its value; if it is not below the new count, no bar matches it and none is
        // drawn wide.
        mAllNumber = allNumber;
        requestLayout();
        invalidate();
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        // Out-of-range values are clamped: with 3 bars, 5 becomes 2 and -1 becomes 0, while with 0
        // bars any non-negative index becomes -1 and no bar is highlighted.
        if(index>=mAllNumber){
            mIndex = mAllNumber - 1;
        }else if(index<0){
            mIndex = 0;
        }else {
            mIndex = index;
        }
        invalidate();
    }

    private void initPaints(){
        mSelectedPaint.setColor(Color.parseColor("#C59F6D"));
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setStrokeWidth(mStrokeWidth);

        mNormalPaint.setColor(SkinUtils.getColor(R.color.idter_bg));
        mNormalPaint.setStyle(Paint.Style.FILL);
        mNormalPaint.setStrokeWidth(mStrokeWidth);
    }
}
