/*
 * Turns a touch on the doughnut chart into a Highlight for the touched slice, built from the entry
 * at that index in the chart's single pie data set.
 */
package com.nordevan.lgd.chart.highlight;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.PieRadarHighlighter;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.nordevan.lgd.chart.view.DoughnutChart;

public class PieHighlighter extends PieRadarHighlighter<DoughnutChart> {
    public PieHighlighter(DoughnutChart chart) {
        super(chart);
    }

    @Override
    protected Highlight getClosestHighlight(int index, float x, float y) {
        IPieDataSet set = mChart.getData().getDataSet();
        Entry e = set.getEntryForIndex(index);

        // The slice index doubles as x, and the data set index is 0.
        return new Highlight (index, e.getY(), x, y, 0, set.getAxisDependency());
    }
}
