/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Works out an axis's label values and holds its paints. */
public abstract class AxisRenderer extends Renderer {
    protected AxisBase mAxis;
    protected Transformer mTrans;
    protected Paint mGridPaint;
    protected Paint mAxisLabelPaint;
    protected Paint mAxisLinePaint;
    protected Paint mLimitLinePaint;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        super(viewPortHandler);
        this.mTrans = trans;
        this.mAxis = axis;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint();
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStrokeWidth(1f);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setAlpha(90);
        mAxisLinePaint = new Paint();
        mAxisLinePaint.setColor(Color.BLACK);
        mAxisLinePaint.setStrokeWidth(1f);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Paint getPaintAxisLabels() {
        return mAxisLabelPaint;
    }

    /** Label values from min to max, about the axis's label count of them, on whole granularity steps. */
    public void computeAxis(float min, float max) {
        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[0];
            return;
        }
        double interval = range / labelCount;
        if (mAxis.isGranularityEnabled() && interval < mAxis.getGranularity()) interval = mAxis.getGranularity();
        double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
        // The leading digit of the interval is rounded up, so 3.2 gives a step of 4, whereas the
        // library rounds it to the nearest digit (3) and lifts digits above 5 to the next power of
        // ten.
        double step = Math.ceil(interval / magnitude) * magnitude;
        double first = Math.ceil(min / step) * step;
        int n = 0;
        for (double f = first; f <= max + 1e-9; f += step) n++;
        mAxis.mEntries = new float[n];
        for (int i = 0; i < n; i++) mAxis.mEntries[i] = (float) (first + i * step);
    }
}
