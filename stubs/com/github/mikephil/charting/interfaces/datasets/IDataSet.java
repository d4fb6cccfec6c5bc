/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.model.GradientColor;

/** A set of entries with its colours and value text. */
public interface IDataSet<T extends Entry> {
    float getYMin();
    float getYMax();
    float getXMin();
    float getXMax();
    int getEntryCount();
    T getEntryForIndex(int index);
    String getLabel();
    YAxis.AxisDependency getAxisDependency();
    int getColor();
    int getColor(int index);
    GradientColor getGradientColor(int index);
    boolean isDrawValuesEnabled();
    ValueFormatter getValueFormatter();
    void setValueFormatter(ValueFormatter f);
    void setValueTextColor(int color);
    int getValueTextColor();
    void setValueTextSize(float size);
    float getValueTextSize();
    boolean isVisible();
}
