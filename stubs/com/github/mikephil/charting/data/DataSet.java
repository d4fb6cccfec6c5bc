/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** Entries with their bounds, colours and value style. */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected List<T> mValues;
    protected float mYMax = -Float.MAX_VALUE;
    protected float mYMin = Float.MAX_VALUE;
    protected float mXMax = -Float.MAX_VALUE;
    protected float mXMin = Float.MAX_VALUE;
    protected List<Integer> mColors = new ArrayList<>();
    protected GradientColor mGradientColor = null;
    protected List<GradientColor> mGradientColors = null;
    private final String mLabel;
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    protected ValueFormatter mValueFormatter;
    protected boolean mDrawValues = true;
    protected boolean mDrawIcons = true;
    protected MPPointF mIconsOffset = new MPPointF();
    protected int mValueTextColor = Color.BLACK;
    /**
     * The default is converted here from 17 dp to pixels, whereas the library stores a raw 17
     * until setValueTextSize is called.
     */
    protected float mValueTextSize = Utils.convertDpToPixel(17f);
    protected boolean mVisible = true;

    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<T>() : values;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
        calcMinMax();
    }

    public void calcMinMax() {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        for (T e : mValues) {
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
        }
    }

    public List<T> getValues() { return mValues; }

    /**
     * Passing null here throws once calcMinMax loops over the list, whereas the library's
     * calcMinMax returns early on null values.
     */
    public void setValues(List<T> values) {
        mValues = values;
        calcMinMax();
    }

    @Override public float getYMin() { return mYMin; }
    @Override public float getYMax() { return mYMax; }
    @Override public float getXMin() { return mXMin; }
    @Override public float getXMax() { return mXMax; }
    @Override public int getEntryCount() { return mValues.size(); }
    @Override public T getEntryForIndex(int index) { return mValues.get(index); }
    @Override public String getLabel() { return mLabel; }
    @Override public YAxis.AxisDependency getAxisDependency() { return mAxisDependency; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) { mColors = colors; }
    public List<Integer> getColors() { return mColors; }
    @Override public int getColor() { return mColors.get(0); }
    @Override public int getColor(int index) { return mColors.get(index % mColors.size()); }

    public void setGradientColor(int startColor, int endColor) { mGradientColor = new GradientColor(startColor, endColor); }
    public void setGradientColors(List<GradientColor> gradientColors) { mGradientColors = gradientColors; }

    /** The gradient of an entry: from the list if one was given, else the single gradient (or none). */
    @Override
    public GradientColor getGradientColor(int index) {
        // The getter falls back to the single gradient when the list is absent or empty, whereas
        // the library's indexed getter reads only the list.
        if (mGradientColors != null && !mGradientColors.isEmpty()) {
            return mGradientColors.get(index % mGradientColors.size());
        }
        return mGradientColor;
    }

    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    @Override public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setDrawIcons(boolean enabled) { mDrawIcons = enabled; }
    public boolean isDrawIconsEnabled() { return mDrawIcons; }
    public void setIconsOffset(MPPointF offset) { mIconsOffset = offset; }
    public MPPointF getIconsOffset() { return mIconsOffset; }

    @Override
    public ValueFormatter getValueFormatter() {
        // With no formatter set, each call builds a new one, whereas the library hands out one
        // shared default formatter.
        return mValueFormatter == null ? new DefaultValueFormatter(1) : mValueFormatter;
    }

    @Override public void setValueFormatter(ValueFormatter f) { mValueFormatter = f; }
    @Override public void setValueTextColor(int color) { mValueTextColor = color; }
    @Override public int getValueTextColor() { return mValueTextColor; }
    @Override public void setValueTextSize(float size) { mValueTextSize = Utils.convertDpToPixel(size); }
    @Override public float getValueTextSize() { return mValueTextSize; }
    public void setVisible(boolean visible) { mVisible = visible; }
    @Override public boolean isVisible() { return mVisible; }
}
