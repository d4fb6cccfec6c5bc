/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** The data of a candle chart. */
public class CandleData extends ChartData<IDataSet<CandleEntry>> {
    public CandleData() {
        super();
    }
}
