/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/** The entry nearest in x to a touched point, of all data sets. */
public class ChartHighlighter<T extends BarLineScatterCandleBubbleDataProvider> implements IHighlighter {
    protected T mChart;

    public ChartHighlighter(T chart) {
        this.mChart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        ChartData<?> data = mChart.getData();
        if (data == null) return null;
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            for (int k = 0; k < set.getEntryCount(); k++) {
                Entry e = set.getEntryForIndex(k);
                MPPointF px = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
                // Only the horizontal pixel gap is compared, and no touch counts as too far,
                // whereas the library also weighs vertical distance and drops matches beyond the
                // chart's maximum highlight distance.
                float distance = Math.abs(px.x - x);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), px.x, px.y, i, set.getAxisDependency());
                }
            }
        }
        return best;
    }
}
