/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** An axis: its range (from the data unless set), steps, labels, grid and limit lines. */
public abstract class AxisBase extends ComponentBase {
    protected ValueFormatter mAxisValueFormatter;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled = false;
    protected int mLabelCount = 6;
    protected List<LimitLine> mLimitLines = new ArrayList<>();
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    public float mAxisRange = 0f;
    /** The label values, worked out by the axis renderer. */
    public float[] mEntries = new float[0];

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public float getGranularity() { return mGranularity; }
    public boolean isGranularityEnabled() { return mGranularityEnabled; }
    public void setLabelCount(int count) { mLabelCount = Math.max(2, Math.min(25, count)); }
    public int getLabelCount() { return mLabelCount; }
    public void addLimitLine(LimitLine l) { mLimitLines.add(l); }
    public List<LimitLine> getLimitLines() { return mLimitLines; }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    public float getAxisMinimum() { return mAxisMinimum; }
    public float getAxisMaximum() { return mAxisMaximum; }

    public void setValueFormatter(ValueFormatter f) { mAxisValueFormatter = f; }

    public ValueFormatter getValueFormatter() {
        // The default formatter gets 0 decimals with granularity set and 1 without. The library
        // instead uses an axis formatter whose decimals follow the label interval the renderer
        // works out.
        if (mAxisValueFormatter == null) mAxisValueFormatter = new DefaultValueFormatter(mGranularityEnabled ? 0 : 1);
        return mAxisValueFormatter;
    }

    /** Takes the data's range where no bound was set; an empty range is widened by one. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }
}
