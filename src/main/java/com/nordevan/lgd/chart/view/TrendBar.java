/*
 * Draws a horizontal trend track with four layers: a full-width base line, a spot with a downward
 * arrow for each TrendBarBean, colored segments joining consecutive spots, and a text marker above
 * each spot. Each bean's x is scaled against maxValue across the measured width, and its remark is
 * put into an IndexBarMarkerView that is measured and then drawn onto this canvas at the top.
 * onDraw places labels left to right: lastX and lastLabelEnd keep a label clear of the previous
 * one, and nextX leaves room for the next. Most setters also call invalidate, and a lineColor or
 * strokeWidth still 0 gets a default at draw time.
 */
package com.nordevan.lgd.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevan.lgd.chart.R;
import com.nordevan.lgd.chart.bean.TrendBarBean;

import java.util.ArrayList;
import java.util.List;

public class TrendBar extends View {
    private int lineColor;//livebar背景色
    private int strokeWidth;//进度条的宽度
    /**
     * Pixel x of the following point during onDraw, or 0 when the current point is the last one.
     */
    private int nextX;
    private Paint linePaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint innerCirclePaint = new Paint();
    /**
     * Field initializers run after View's constructor, so getResources() inside dpToPx is already
     * usable here.
     */
    private int spotSize = dpToPx(5);
    private float spotInnerRadius = dpToPx(2);
    /**
     * Data x that maps to the right end of the usable width (measured width minus 5dp); every bean
     * x is divided by it.
     */
    private float maxValue = 13f;

    private List<TrendBarBean> trendBarBeanList = new ArrayList<>();
    private int lastX = 0;
    private float indexGap = 3f;
    private float topPadding = dpToPx(10);
    private Paint trianglePaint = new Paint();

    private float arrowSize = dpToPx(6);
    /**
     * Used for circlePaint in initPaints and for the segments between spots in onDraw.
     */
    private int circlePaintColor = ContextCompat.getColor(getContext(),
            R.color.chart_indexBar_c);


    private List<Integer> valueList = new ArrayList<>();
    private int labelGap = dpToPx(3);
    private int lastLabelEnd = 0;


    public TrendBar(Context context) {
        super(context);
        initPaints();
    }

    public TrendBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TrendBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public int getSpotSize() {
        return spotSize;
    }

    public void setSpotSize(int spotSize) {
        this.spotSize = dpToPx(spotSize);
        invalidate();
    }


    private int dpToPx(int size) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }




    private void initPaints() {


        trianglePaint.setStyle(Paint.Style.FILL);
        trianglePaint.setAntiAlias(true);
        trianglePaint.setStrokeWidth(1);
        trianglePaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_trend_bar));

        circlePaint.setColor(circlePaintColor);
        circlePaint.setAntiAlias(true);
        innerCirclePaint.setColor(Color.WHITE);
        innerCirclePaint.setAntiAlias(true);
    }

    /**
     * Changes the segment color used in onDraw; circlePaint copied this field once in initPaints.
     */
    public void setCirclePaintColor(int circlePaintColor) {
        this.circlePaintColor = circlePaintColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //Measure Width
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // A fresh marker view supplies the label height, so the wrapped height covers the label,
        // topPadding, the spot radius and 5dp more.
        IndexBarMarkerView markerView = new IndexBarMarkerView(this.getContext(), R.layout.layout_index_bar_maker);
        int bgHeight = (int) (markerView.getHeight() + topPadding + spotSize + dpToPx(5));


        // getLayoutParams() is read directly, so layout params must exist at measure time. A
        // wrapped width falls back to a fixed 400px, and when neither side is WRAP_CONTENT the
        // size from super.onMeasure stands.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(400, bgHeight);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(400, heightSize);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSize, bgHeight);
        }
    }


    public List<TrendBarBean> getTrendBarBeanList() {
        return trendBarBeanList;
    }

    public void setTrendBarBeanList(List<TrendBarBean> trendBarBeanList) {
        this.trendBarBeanList = trendBarBeanList;
        invalidate();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = dpToPx(strokeWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A value of 0 counts as unset, so an explicit 0 color or width is replaced by the default
        // here.
        if (lineColor == 0) {
            lineColor = ContextCompat.getColor(getContext(), R.color.chart_indexBar);
        }
        if (strokeWidth == 0) {
            strokeWidth = dpToPx(5);
        }
        canvas.drawColor(Color.TRANSPARENT);
        linePaint.setAntiAlias(true);
        // Set back to lineColor on every draw because the loop switches the paint to
        // circlePaintColor after the first point.
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        // Reset so the first point has no predecessor: its gap is measured from 0 and no earlier
        // label can block it.
        lastX = 0;
        lastLabelEnd = 0;
        for (int i = 0; i < trendBarBeanList.size(); i++) {


            // Width 400px at density 1 with maxValue 13 and bean x 6.5 gives 395 / 13 · 6.5 =
            // 197.5, truncated to 197.
            int x = (int) ((getMeasuredWidth() - dpToPx(5)) / maxValue * trendBarBeanList.get(i).getX());

            if (i + 1 < trendBarBeanList.size()) {
                nextX = (int) ((getMeasuredWidth() - dpToPx(5)) / maxValue * trendBarBeanList.get(i + 1).getX());
            } else {
                nextX = 0;
            }



            IndexBarMarkerView markerView = new IndexBarMarkerView(this.getContext(), R.layout.layout_index_bar_maker);
            TextView tvContent = (TextView) markerView.findViewById(R.id.tvContent);
            tvContent.setText(trendBarBeanList.get(i).getRemake());

            markerView.measureAndLayout();
            float labelWidth = markerView.getMeasuredWidth();
            int labelX;
            // With enough room since the previous point, the label is centered on the spot.
            // Otherwise its left edge sits arrowSize + labelGap left of the spot.
            if ((x - lastX) > labelWidth / 2F) {
                labelX = (int) (x - (labelWidth / 2F));
            } else {
                labelX = (int) (x - (arrowSize + labelGap));
            }


            // When the next spot is nearer than a label width, the label shifts left by the
            // overlap as far as the gap to lastX allows. Label 60, x 100, lastX 20, nextX 130 and
            // gap 3: labelX 70, overlap 30, room 50 > 33. Because the overlap equals half the
            // label, the shift is 30 − 3 − 6 = 21, so labelX is 49.
            if (nextX != 0 && nextX - x < labelWidth) {
                //next
                if (labelX - lastX > labelWidth - (nextX - x) + labelGap) {
                    if (labelWidth - (nextX - x) >= labelWidth / 2F) {
                        labelX = (int) (labelX - ((labelWidth / 2F) - labelGap - arrowSize));
                    } else {
                        labelX = (int) (labelX - (labelWidth - (nextX - x) - labelGap));
                    }
                } else if ((labelX - lastX) > (labelWidth - (nextX - x) + labelGap) / 2F) {
                    labelX = (int) (labelX - ((labelWidth - (nextX - x) - labelGap) / 2F));
                }
            } else {
                //last
                if (labelX <= lastLabelEnd) {
                    labelX = labelX + (lastLabelEnd - labelX) + labelGap;
                }
            }


            markerView.drawAt(canvas, labelX, 0);
            // lastLabelEnd is reset at the start of onDraw, so only later labels of this draw
            // see this value.
            lastLabelEnd = (int) (labelX + labelWidth);




            // The first point draws the base track across the view, inset 10dp from each side, in
            // lineColor. Each later point draws a segment from the previous spot, with both ends
            // pulled in by spotSize.
            if (i == 0) {
                canvas.drawLine(dpToPx(10), markerView.getHeight() + topPadding, getMeasuredWidth() - dpToPx(10), markerView.getHeight() + topPadding, linePaint);
            } else {
                linePaint.setColor(circlePaintColor);

                canvas.drawLine(lastX + spotSize, markerView.getHeight() + topPadding, x - spotSize, markerView.getHeight() + topPadding, linePaint);
            }

            // Circles come after the lines so they cover the segment ends; the white inner dot
            // makes a ring.
            canvas.drawCircle(x, markerView.getHeight() + topPadding, spotSize, circlePaint);
            canvas.drawCircle(x, markerView.getHeight() + topPadding, spotInnerRadius, innerCirclePaint);

            // The arrow's apex touches the top of the spot.
            drawTriangle(canvas, x, markerView.getHeight() + topPadding - spotSize);

            lastX = x;
        }
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }


    /**
     * Fills a triangle with its apex at (centerX, centerY) and its base arrowSize above, reaching
     * arrowSize to each side, so it points down.
     */
    public void drawTriangle(Canvas canvas, float centerX, float centerY) {
        Path path = new Path();
        path.moveTo(centerX, centerY);
        path.lineTo(centerX - arrowSize, centerY - arrowSize);
        path.lineTo(centerX + arrowSize, centerY - arrowSize);
        path.close();
        canvas.drawPath(path, trianglePaint);

    }
}
