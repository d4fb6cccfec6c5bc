/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.components;

/** A y axis, on the left or on the right. */
public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
        mXOffset = 0f;
    }

    public AxisDependency getAxisDependency() { return mAxisDependency; }

    /** Adds a little room above and below the data, as the library's default spaces do. */
    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) range = Math.abs(dataMax) == 0f ? 1f : Math.abs(dataMax);
        super.calculate(mCustomAxisMin ? dataMin : dataMin - range * 0.1f, mCustomAxisMax ? dataMax : dataMax + range * 0.1f);
    }
}
