/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each data set as straight lines through its entries. */
public class LineChartRenderer extends DataRenderer {
    protected BarLineScatterCandleBubbleDataProvider mChart;

    public LineChartRenderer(BarLineScatterCandleBubbleDataProvider chart, ChartAnimator animator,
                             ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
        mRenderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void initBuffers() {
    }

    private float[] pixels(IDataSet<? extends Entry> set) {
        float[] pts = new float[set.getEntryCount() * 2];
        for (int i = 0; i < set.getEntryCount(); i++) {
            pts[2 * i] = set.getEntryForIndex(i).getX();
            pts[2 * i + 1] = set.getEntryForIndex(i).getY() * mAnimator.getPhaseY();
        }
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    @Override
    public void drawData(Canvas c) {
        ChartData<?> data = mChart.getData();
        if (data == null) return;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(s);
            if (!set.isVisible()) continue;
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(set instanceof ILineDataSet ? ((ILineDataSet) set).getLineWidth() : 2f);
            float[] pts = pixels(set);
            for (int i = 2; i + 1 < pts.length; i += 2) {
                c.drawLine(pts[i - 2], pts[i - 1], pts[i], pts[i + 1], mRenderPaint);
            }
        }
    }

    /**
     * Draws no value text, whereas the library's renderer draws each entry's value here for data
     * sets that have values enabled.
     */
    @Override
    public void drawValues(Canvas c) {
    }

    /**
     * Draws no circles at the entries, whereas the library draws them here for data sets that have
     * circles enabled.
     */
    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        // Each highlight gets only a vertical line here, while the library also draws a horizontal
        // one by default.
        for (Highlight high : indices) {
            float[] p = {high.getX(), high.getY()};
            mChart.getTransformer(high.getAxis()).pointValuesToPixel(p);
            c.drawLine(p[0], mViewPortHandler.contentTop(), p[0], mViewPortHandler.contentBottom(), mHighlightPaint);
            high.setDraw(p[0], p[1]);
        }
    }
}
