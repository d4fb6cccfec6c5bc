/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each bar as a rectangle from 0 to its value, in its colour or gradient. */
public class BarChartRenderer extends DataRenderer {
    protected BarDataProvider mChart;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
        mHighlightPaint.setStyle(android.graphics.Paint.Style.FILL);
        mHighlightPaint.setAlpha(120);
    }

    /**
     * This method is empty here, whereas the library allocates a bar buffer for each data set.
     */
    @Override
    public void initBuffers() {
    }

    /** The bar's rectangle in pixels. */
    protected RectF barRect(IBarDataSet set, BarEntry e) {
        float half = mChart.getBarData().getBarWidth() / 2f;
        float[] p = {e.getX() - half, e.getY() * mAnimator.getPhaseY(), e.getX() + half, 0f};
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(p);
        return new RectF(p[0], Math.min(p[1], p[3]), p[2], Math.max(p[1], p[3]));
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.isVisible()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                RectF r = barRect(set, set.getEntryForIndex(i));
                if (r.right < mViewPortHandler.contentLeft() || r.left > mViewPortHandler.contentRight()) continue;
                GradientColor g = set.getGradientColor(i);
                mRenderPaint.setShader(g == null ? null : new LinearGradient(r.left, r.top, r.left, r.bottom,
                        g.getStartColor(), g.getEndColor(), Shader.TileMode.CLAMP));
                mRenderPaint.setColor(set.getColor(i));
                c.drawRect(r, mRenderPaint);
            }
        }
        mRenderPaint.setShader(null);
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        for (IBarDataSet set : data.getDataSets()) {
            // Only the draw-values flag is checked, so hidden sets still get value text, whereas
            // the library skips sets that are not visible.
            if (!set.isDrawValuesEnabled()) continue;
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(set.getValueTextSize());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF r = barRect(set, e);
                if (r.right < mViewPortHandler.contentLeft() || r.left > mViewPortHandler.contentRight()) continue;
                float y = mChart.isDrawValueAboveBarEnabled() ? r.top - 4 : r.top + mValuePaint.getTextSize();
                c.drawText(set.getValueFormatter().getBarLabel(e), r.centerX(), y, mValuePaint);
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        for (Highlight high : indices) {
            IBarDataSet set = data.getDataSetByIndex(high.getDataSetIndex());
            if (set == null) continue;
            BarEntry e = new BarEntry(high.getX(), high.getY());
            RectF r = barRect(set, e);
            // The fixed highlight paint is used, whereas the library takes the highlight colour
            // and alpha from the data set.
            c.drawRect(r, mHighlightPaint);
            high.setDraw(r.centerX(), r.top);
        }
    }
}
