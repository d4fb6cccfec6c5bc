/*
 * Draws a ProgressBar as a ring with the progress value and a percent sign in the middle. The
 * constructor reads border width, colours, radius and text size from XML attributes, with dp/sp
 * defaults. onMeasure replaces any non-exact size with the ring's diameter plus border.
 * onSizeChanged builds arcRect from the final size, and onDraw uses it to paint the text, the
 * progress arc and the remaining arc.
 */
package com.nordevan.lgd.view.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundProgressBar extends ProgressBar {

    /**
     * 控件半径
     */
    private float radius;

    /**
     * 描边画笔
     */
    private Paint strokePaint;
    private Paint textPaint;

    /**
     * 进度条圆弧的宽度
     */
    private int borderWidth;

    /**
     * 进度条的颜色
     */
    private int progressColor;

    /**
     * 底部圆弧的颜色
     */
    private int unProgressColor;

    private RectF arcRect;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int defaultProgressColor = Color.parseColor("#5A82E6");
        int defaultUnProgressColor = Color.parseColor("#EAEAEA");

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        borderWidth = typedArray.getDimensionPixelOffset(R.styleable.RoundProgressBar_borderWidth, dpToPx(10));
        progressColor = typedArray.getColor(R.styleable.RoundProgressBar_progressColor, defaultProgressColor);
        unProgressColor = typedArray.getColor(R.styleable.RoundProgressBar_unProgressColor, defaultUnProgressColor);
        // Radius defaults to 35dp, for example 70px at density 2.0.
        radius = typedArray.getDimensionPixelOffset(R.styleable.RoundProgressBar_radius, dpToPx(35));

        float progressTextSize = typedArray.getDimension(R.styleable.RoundProgressBar_progressTextSize, spToPx(16));

        typedArray.recycle();

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(borderWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(progressTextSize);
        textPaint.setColor(Color.WHITE);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Unless the parent fixes the width, it becomes radius*2 + borderWidth*2; with the
        // defaults at density 2.0 that is 70*2 + 20*2 = 180px. Height follows the same rule below.
        if (widthSpecMode != MeasureSpec.EXACTLY){
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (radius*2 + borderWidth*2), MeasureSpec.EXACTLY);
        }
        if (heightSpecMode != MeasureSpec.EXACTLY){
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (radius*2 + borderWidth*2), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();

        // The text is the raw progress followed by "%", so it reads as a percentage only when max
        // is 100.
        String progressText = getProgress() + "%";
        // Subtracting half the measured width centres the text horizontally. Since ascent is
        // negative, subtracting half of descent+ascent moves the baseline down so the glyphs'
        // middle sits on the rect centre.
        canvas.drawText(progressText,
                arcRect.centerX() - textPaint.measureText(progressText)/2,
                arcRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2,
                textPaint);

        float startAngle = -90;
        // Arcs start at 12 o'clock (-90 degrees) and run clockwise. Progress 25 of max 100 gives a
        // 90-degree sweep, and the second arc starts where that one ends and covers the remaining
        // 270 degrees in unProgressColor.
        float sweepAngle = ((float)getProgress()/(getMax())) * 360;

        strokePaint.setColor(progressColor);
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, strokePaint);

        strokePaint.setColor(unProgressColor);
        canvas.drawArc(arcRect, startAngle + 360 * ((float)getProgress()/getMax()), 360 - sweepAngle, false, strokePaint);

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The stroke is centred on the path, so insetting by half the border width (integer
        // division) keeps the whole stroke inside the view.
        arcRect = new RectF(borderWidth/2, borderWidth/2, w-borderWidth/2, h-borderWidth/2);
    }

    private int dpToPx(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 35dp at density 1.5 gives 52.5 +
        // 0.5, which becomes 53.
        return (int) (dp * scale + 0.5f);
    }

    private int spToPx(float sp) {
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
}
