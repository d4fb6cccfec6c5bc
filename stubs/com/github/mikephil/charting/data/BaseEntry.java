/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.data;

/** A y value with an optional data object. */
public abstract class BaseEntry {
    private float y = 0f;
    private Object mData = null;

    public BaseEntry() {
    }

    public BaseEntry(float y) {
        this.y = y;
    }

    public BaseEntry(float y, Object data) {
        this(y);
        this.mData = data;
    }

    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public Object getData() { return mData; }
    public void setData(Object data) { this.mData = data; }
}
