/*
 * Draws a one-line bar split into two coloured parts whose widths follow the ratio of leftNumber
 * to rightNumber, joined by slanted ends with a narrow diagonal gap. Colours, numbers and height
 * come from XML attributes at construction. onMeasure stores the usable width, and onDraw derives
 * every shape from that width and the bar height, so drawing depends on a prior measure pass.
 */
package com.nordevan.lgd.chart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.nordevan.lgd.chart.R;

public class CompareBar extends View {
    private float arrowWidth;

    private int leftColor;
    private int rightColor;

    /**
     * These are starting values; readAttributes overwrites the height, offset and arrow width
     * during construction.
     */
    private float lineHeight = dpToPx(15);
    private float barTop = 0;
    private float leftPadding = dpToPx(10);
    private float rightPadding = dpToPx(10);
    private float leftBarWidth = 370;
    private float leftBarEnd = 0;
    /**
     * Moves the right part 2 dp back toward the left part, narrowing the gap between their slants.
     */
    private float rightBarOffset = -dpToPx(2);

    private float rightBarWidth = 370;
    private Paint leftPaint = new Paint();
    private Paint rightPaint = new Paint();

    private float leftNumber = 4.0f;
    private float rightNumber = 6.0f;

    private float availableWidth = 0f;

    public CompareBar(Context context) {
        super(context);
        readAttributes(null);
    }

    public CompareBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public CompareBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CompareBar);
        leftColor = ta.getColor(R.styleable.CompareBar_left_color, ContextCompat.getColor(getContext(), R.color.chart_com_left));
        rightColor = ta.getColor(R.styleable.CompareBar_right_color, ContextCompat.getColor(getContext(), R.color.chart_com_right));

        leftNumber = ta.getFloat(R.styleable.CompareBar_left_number, 4.0f);
        rightNumber = ta.getFloat(R.styleable.CompareBar_right_number, 6.0f);
        // Read as an integer and used as pixels as it stands; only the 10 dp default is converted.
        lineHeight = ta.getInteger(R.styleable.CompareBar_line_height, dpToPx(10));
        ta.recycle();

        rightBarOffset = -dpToPx(2);
        arrowWidth = dpToPx(5);

        invalidate();
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        // Unlike the attribute, this takes dp, truncated to whole dp before conversion, so 12.7
        // becomes 12 dp.
        this.lineHeight = dpToPx((int)lineHeight);

        rightBarOffset = -dpToPx(2);
        arrowWidth = dpToPx(5);

        invalidate();
    }

    /**
     * The result is truncated, so 10 dp at density 2.75 gives 27 px, not 27.5.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int wmod = MeasureSpec.getMode(widthMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Width left after 10 dp of padding on each side, which onDraw splits between the two
        // parts.
        availableWidth = w - leftPadding - rightPadding;

        int hmod = MeasureSpec.getMode(heightMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int lineHeightPx = (int) lineHeight;

        // Under a wrap_content height the view is exactly one bar tall. With only the width
        // wrapped, the given size is kept, and with neither wrapped, super.onMeasure's result
        // stands.
        if (this.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT &&
                this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(w, lineHeightPx);
        } else if (this.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(w, h);
        } else if (this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(w, lineHeightPx);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Splits the width by ratio, so 300 px with numbers 4 and 6 gives 120 px left and 180 px
        // right.
        leftBarWidth = availableWidth / (leftNumber + rightNumber) * leftNumber;
        rightBarWidth = availableWidth - leftBarWidth;

        leftPaint.setAntiAlias(true);
        leftPaint.setColor(leftColor);
        canvas.drawColor(Color.TRANSPARENT);
        leftPaint.setStrokeWidth(3);
        leftPaint.setStyle(Paint.Style.FILL);
        // 计算leftBarEnd
        leftBarEnd = leftBarWidth - lineHeight - dpToPx(5);
        RectF rectF = new RectF();
        rectF.left = leftPadding;
        rectF.top = barTop;
        rectF.right = leftBarEnd;
        rectF.bottom = barTop + lineHeight;
        canvas.drawRoundRect(rectF, lineHeight, lineHeight, leftPaint);

        // The slanted end's top edge runs to leftBarWidth and its bottom edge stops arrowWidth
        // short. It starts two bar heights back, so it covers the rectangle's rounded right
        // corners.
        Path path = new Path();
        path.moveTo(leftBarWidth - lineHeight * 2, barTop);
        path.lineTo(leftBarWidth, barTop);
        path.lineTo(leftBarWidth - arrowWidth, lineHeight + barTop);
        path.lineTo(leftBarWidth - lineHeight * 2, lineHeight + barTop);
        path.close();
        canvas.drawPath(path, leftPaint);

        rightPaint.setAntiAlias(true);
        rightPaint.setColor(rightColor);
        canvas.drawColor(Color.TRANSPARENT);
        rightPaint.setStrokeWidth(3);
        rightPaint.setStyle(Paint.Style.FILL);
        leftBarEnd = rightBarWidth;
        RectF rectF2 = new RectF();
        // Starts one bar height past the offset point, so its rounded left end lies under the
        // slanted piece drawn next.
        rectF2.left = leftBarWidth + rightBarOffset + lineHeight;
        rectF2.top = barTop;
        rectF2.right = rectF2.left + rightBarWidth;
        rectF2.bottom = barTop + lineHeight;
        canvas.drawRoundRect(rectF2, lineHeight, lineHeight, rightPaint);

        // The left edge slants parallel to the left piece's end, shifted by arrowWidth plus the
        // offset; 5 dp minus 2 dp leaves a 3 dp diagonal gap.
        Path path2 = new Path();
        path2.moveTo(leftBarWidth + rightBarOffset + arrowWidth, barTop);
        path2.lineTo(leftBarWidth + rightBarOffset + lineHeight * 2, barTop);
        path2.lineTo(leftBarWidth + rightBarOffset + lineHeight * 2, lineHeight + barTop);
        path2.lineTo(leftBarWidth + rightBarOffset, lineHeight + barTop);
        path2.close();
        canvas.drawPath(path2, rightPaint);
    }

}
