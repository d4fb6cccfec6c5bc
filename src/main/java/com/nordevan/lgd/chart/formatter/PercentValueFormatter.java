/*
 * Formats chart values with one decimal place. Pie slice labels get a percent sign only when a
 * linked doughnut chart is in percent mode; with no chart linked they stay plain numbers.
 */
package com.nordevan.lgd.chart.formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.data.PieEntry;
import com.nordevan.lgd.chart.view.DoughnutChart;

import java.text.DecimalFormat;

public class PercentValueFormatter extends ValueFormatter {

    public DecimalFormat decimalFormat;
    private DoughnutChart chart;
    private boolean spaceBeforePercent = true;

    public PercentValueFormatter() {
        // Thousands are grouped and exactly one decimal is kept, so 1234.56 becomes "1,234.6" in
        // an English locale.
        decimalFormat = new DecimalFormat("###,###,##0.0");
    }

    public PercentValueFormatter(DoughnutChart dougnutChart) {
        this();
        chart = dougnutChart;
    }

    @Override
    public String getFormattedValue(float value) {
        return decimalFormat.format(value) + (spaceBeforePercent ? " %" : "%");
    }

    @Override
    public String getPieLabel(float value, PieEntry pieEntry) {
        if (chart != null && chart.isUsePercentValues()) {
            return getFormattedValue(value);
        } else {
            return decimalFormat.format(value);
        }

    }
}
