/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the x axis: its line, grid, labels and limit lines. */
public class XAxisRenderer extends AxisRenderer {
    protected XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        this.mXAxis = xAxis;
        mAxisLabelPaint.setColor(android.graphics.Color.BLACK);
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(10f));
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        float textHeight = Utils.calcTextHeight(mAxisLabelPaint, "Q");
        // TOP_INSIDE labels are drawn above the content here, and BOTTOM_INSIDE labels below it in
        // the next block, just as for TOP and BOTTOM; the library draws those two positions inside
        // the content area.
        if (pos != XAxis.XAxisPosition.BOTTOM && pos != XAxis.XAxisPosition.BOTTOM_INSIDE) {
            drawLabels(c, mViewPortHandler.contentTop() - mXAxis.getYOffset() - textHeight, MPPointF.getInstance(0.5f, 0f));
        }
        if (pos != XAxis.XAxisPosition.TOP && pos != XAxis.XAxisPosition.TOP_INSIDE) {
            drawLabels(c, mViewPortHandler.contentBottom() + mXAxis.getYOffset(), MPPointF.getInstance(0.5f, 0f));
        }
    }

    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        for (float value : mXAxis.mEntries) {
            float[] p = {value, 0f};
            mTrans.pointValuesToPixel(p);
            if (p[0] < mViewPortHandler.contentLeft() - 1 || p[0] > mViewPortHandler.contentRight() + 1) continue;
            // The angle is always 0 here, whereas the library turns each label by the axis's label
            // rotation angle.
            drawLabel(c, mXAxis.getValueFormatter().getAxisLabel(value, mXAxis), p[0], pos, anchor, 0f);
        }
    }

    /** Draws one label with its anchor (fractions of its width and height) at (x, y). */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Paint.Align align = mAxisLabelPaint.getTextAlign();
        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
        float width = mAxisLabelPaint.measureText(formattedLabel);
        float height = -mAxisLabelPaint.ascent();
        int save = c.save();
        c.translate(x, y);
        c.rotate(angleDegrees);
        c.drawText(formattedLabel, -width * anchor.x, height - height * anchor.y, mAxisLabelPaint);
        c.restoreToCount(save);
        mAxisLabelPaint.setTextAlign(align);
    }

    /**
     * The axis's grid colour, width and dash are never set on mGridPaint here, unlike the library.
     */
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) return;
        for (float value : mXAxis.mEntries) {
            float[] p = {value, 0f};
            mTrans.pointValuesToPixel(p);
            if (p[0] < mViewPortHandler.contentLeft() || p[0] > mViewPortHandler.contentRight()) continue;
            c.drawLine(p[0], mViewPortHandler.contentTop(), p[0], mViewPortHandler.contentBottom(), mGridPaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isDrawAxisLineEnabled() || !mXAxis.isEnabled()) return;
        // The axis line takes the label text colour here, whereas the library uses the axis line
        // colour and width.
        mAxisLinePaint.setColor(mXAxis.getTextColor());
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        if (pos != XAxis.XAxisPosition.BOTTOM && pos != XAxis.XAxisPosition.BOTTOM_INSIDE) {
            c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), mViewPortHandler.contentRight(),
                    mViewPortHandler.contentTop(), mAxisLinePaint);
        }
        if (pos != XAxis.XAxisPosition.TOP && pos != XAxis.XAxisPosition.TOP_INSIDE) {
            c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), mViewPortHandler.contentRight(),
                    mViewPortHandler.contentBottom(), mAxisLinePaint);
        }
    }

    public void renderLimitLines(Canvas c) {
        float[] position = new float[2];
        for (LimitLine l : mXAxis.getLimitLines()) {
            if (!l.isEnabled()) continue;
            position[0] = l.getLimit();
            position[1] = 0f;
            mTrans.pointValuesToPixel(position);
            renderLimitLineLine(c, l, position);
            renderLimitLineLabel(c, l, position, 2.f + l.getYOffset());
        }
    }

    public void renderLimitLineLine(Canvas c, LimitLine limitLine, float[] position) {
        // No dash effect is set on the line, unlike the library, which applies the limit line's
        // dash effect.
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
        mLimitLinePaint.setColor(limitLine.getLineColor());
        mLimitLinePaint.setStrokeWidth(limitLine.getLineWidth());
        Path path = new Path();
        path.moveTo(position[0], mViewPortHandler.contentBottom());
        path.lineTo(position[0], mViewPortHandler.contentTop());
        c.drawPath(path, mLimitLinePaint);
    }

    public void renderLimitLineLabel(Canvas c, LimitLine limitLine, float[] position, float yOffset) {
        String label = limitLine.getLabel();
        if (label == null || label.equals("")) return;
        mLimitLinePaint.setStyle(limitLine.getTextStyle());
        mLimitLinePaint.setPathEffect(null);
        mLimitLinePaint.setColor(limitLine.getTextColor());
        mLimitLinePaint.setStrokeWidth(0.5f);
        mLimitLinePaint.setTextSize(limitLine.getTextSize());
        mLimitLinePaint.setTextAlign(Paint.Align.LEFT);
        c.drawText(label, position[0] + limitLine.getLineWidth() + limitLine.getXOffset(),
                mViewPortHandler.contentTop() + yOffset + Utils.calcTextHeight(mLimitLinePaint, label), mLimitLinePaint);
    }
}
