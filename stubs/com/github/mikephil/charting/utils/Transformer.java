/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

/** Turns values into pixels of the content area (and back), through the zoom/scroll matrix. */
public class Transformer {
    protected final Matrix mMatrixValueToPx = new Matrix();
    protected final ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Maps x from xChartMin over deltaX and y from yChartMin over deltaY onto the content area. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        float scaleX = mViewPortHandler.contentWidth() / (deltaX == 0 ? 1 : deltaX);
        float scaleY = mViewPortHandler.contentHeight() / (deltaY == 0 ? 1 : deltaY);
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
        mMatrixValueToPx.postTranslate(0, mViewPortHandler.contentHeight());
    }

    private Matrix full() {
        Matrix m = new Matrix(mMatrixValueToPx);
        m.postConcat(mViewPortHandler.getMatrixTouch());
        m.postTranslate(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop());
        return m;
    }

    public void pointValuesToPixel(float[] pts) {
        full().mapPoints(pts);
    }

    public void pixelsToValue(float[] pixels) {
        Matrix inverse = new Matrix();
        full().invert(inverse);
        inverse.mapPoints(pixels);
    }

    public MPPointF getPixelForValues(float x, float y) {
        float[] p = {x, y};
        pointValuesToPixel(p);
        return MPPointF.getInstance(p[0], p[1]);
    }
}
