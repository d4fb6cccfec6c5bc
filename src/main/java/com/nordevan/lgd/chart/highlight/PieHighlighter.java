package com.nordevan.lgd.chart.highlight;

import com.github.mikephil.charting.d.d;
import com.github.mikephil.charting.d.h;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.e.b.i;
import com.nordevan.lgd.chart.view.DoughnutChart;

public class PieHighlighter extends h<DoughnutChart> {
    public PieHighlighter(DoughnutChart chart) {
        super(chart);
    }

    @Override
    protected d a(int index, float x, float y) {
        i set = a.getData().a();
        Entry e = set.f(index);

        return new d (index, e.b(), x, y, 0, set.B());
    }
}
