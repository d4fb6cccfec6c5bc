/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/** The chart's content area and its zoom/scroll matrix. */
public class ViewPortHandler {
    protected final Matrix mMatrixTouch = new Matrix();
    protected RectF mContentRect = new RectF();
    protected float mChartWidth;
    protected float mChartHeight;
    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;

    /**
     * The content area is reset to the whole chart here, whereas the library keeps the current
     * offsets when the size changes.
     */
    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
        mContentRect.set(0, 0, width, height);
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public float contentTop() { return mContentRect.top; }
    public float contentLeft() { return mContentRect.left; }
    public float contentRight() { return mContentRect.right; }
    public float contentBottom() { return mContentRect.bottom; }
    public float contentWidth() { return mContentRect.width(); }
    public float contentHeight() { return mContentRect.height(); }
    public RectF getContentRect() { return mContentRect; }
    public float getChartWidth() { return mChartWidth; }
    public float getChartHeight() { return mChartHeight; }

    public MPPointF getContentCenter() {
        return MPPointF.getInstance(mContentRect.centerX(), mContentRect.centerY());
    }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    public void setMinMaxScaleX(float minScaleX, float maxScaleX) {
        mMinScaleX = Math.max(1f, minScaleX);
        mMaxScaleX = Math.max(mMinScaleX, maxScaleX);
        limitTransAndScale(mMatrixTouch);
    }

    /** Takes the new matrix (kept within the allowed scale and scroll) and redraws the chart if asked. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        mMatrixTouch.set(newMatrix);
        limitTransAndScale(mMatrixTouch);
        if (invalidate) chart.invalidate();
        newMatrix.set(mMatrixTouch);
        return newMatrix;
    }

    /** Scale x within its limits, y unscaled; no scrolling past either end of the content. */
    public void limitTransAndScale(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        float scaleX = Math.min(Math.max(mMinScaleX, v[Matrix.MSCALE_X]), mMaxScaleX);
        float maxTrans = -mContentRect.width() * (scaleX - 1f);
        v[Matrix.MSCALE_X] = scaleX;
        v[Matrix.MTRANS_X] = Math.max(Math.min(v[Matrix.MTRANS_X], 0f), maxTrans);
        // Y scale and scroll are pinned to 1 and 0 here, whereas the library keeps them within its
        // own y limits instead.
        v[Matrix.MSCALE_Y] = 1f;
        v[Matrix.MTRANS_Y] = 0f;
        matrix.setValues(v);
    }
}
