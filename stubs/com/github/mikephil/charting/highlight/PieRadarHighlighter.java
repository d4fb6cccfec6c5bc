/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.charts.PieRadarChartBase;

/** The slice under a touch inside the chart's circle. */
public abstract class PieRadarHighlighter<T extends PieRadarChartBase> implements IHighlighter {
    protected T mChart;

    public PieRadarHighlighter(T chart) {
        this.mChart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        float touchDistanceToCenter = mChart.distanceToCenter(x, y);
        if (touchDistanceToCenter > mChart.getRadius()) return null;
        float angle = mChart.getAngleForPoint(x, y);
        int index = mChart.getIndexForAngle(angle);
        if (index < 0 || mChart.getData() == null || index >= mChart.getData().getEntryCount()) return null;
        return getClosestHighlight(index, x, y);
    }

    protected abstract Highlight getClosestHighlight(int index, float x, float y);
}
