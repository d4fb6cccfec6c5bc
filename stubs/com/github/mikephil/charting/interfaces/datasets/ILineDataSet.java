/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** A line through its entries. */
public interface ILineDataSet extends IDataSet<Entry> {
    float getLineWidth();
}
