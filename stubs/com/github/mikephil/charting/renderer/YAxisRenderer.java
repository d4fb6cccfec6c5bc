/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws a y axis: its line, grid and labels, inside the content area on its side. */
public class YAxisRenderer extends AxisRenderer {
    protected YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        this.mYAxis = yAxis;
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(10f));
    }

    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) return;
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
        mAxisLabelPaint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
        // Labels always go just inside the content area here, while the library's default
        // OUTSIDE_CHART position puts them outside it, beside the axis.
        float x = left ? mViewPortHandler.contentLeft() + 4 : mViewPortHandler.contentRight() - 4;
        for (float value : mYAxis.mEntries) {
            float[] p = {0f, value};
            mTrans.pointValuesToPixel(p);
            c.drawText(mYAxis.getValueFormatter().getAxisLabel(value, mYAxis), x, p[1] - 2, mAxisLabelPaint);
        }
    }

    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) return;
        for (float value : mYAxis.mEntries) {
            float[] p = {0f, value};
            mTrans.pointValuesToPixel(p);
            c.drawLine(mViewPortHandler.contentLeft(), p[1], mViewPortHandler.contentRight(), p[1], mGridPaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) return;
        // The axis line takes the text colour here, not the axis line colour the library uses.
        mAxisLinePaint.setColor(mYAxis.getTextColor());
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT
                ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }
}
