/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.utils;

/** A width and a height. */
public class FSize {
    public float width;
    public float height;

    public FSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static FSize getInstance(float width, float height) {
        return new FSize(width, height);
    }

    public static void recycleInstance(FSize instance) {
        // no pool: nothing to give back
    }
}
