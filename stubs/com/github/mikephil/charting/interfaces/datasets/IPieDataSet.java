/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

/** A pie's slices. */
public interface IPieDataSet extends IDataSet<PieEntry> {
    float getSliceSpace();
    float getSelectionShift();
}
