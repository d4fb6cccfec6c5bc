/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.components.YAxis;

/** A highlighted value: its x and y, where it was touched, its data set and axis. */
public class Highlight {
    private final float mX;
    private final float mY;
    private float mXPx;
    private float mYPx;
    private int mDataSetIndex;
    private int mStackIndex = -1;
    private YAxis.AxisDependency axis;
    private float mDrawX;
    private float mDrawY;

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex, YAxis.AxisDependency axis) {
        mX = x;
        mY = y;
        mXPx = xPx;
        mYPx = yPx;
        mDataSetIndex = dataSetIndex;
        this.axis = axis;
    }

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex, int stackIndex, YAxis.AxisDependency axis) {
        this(x, y, xPx, yPx, dataSetIndex, axis);
        mStackIndex = stackIndex;
    }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public float getXPx() { return mXPx; }
    public float getYPx() { return mYPx; }
    public int getDataSetIndex() { return mDataSetIndex; }
    public int getStackIndex() { return mStackIndex; }
    public YAxis.AxisDependency getAxis() { return axis; }

    public void setDraw(float x, float y) {
        mDrawX = x;
        mDrawY = y;
    }

    public float getDrawX() { return mDrawX; }
    public float getDrawY() { return mDrawY; }
}
