/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/** A chart with an x axis and two y axes; horizontal drag scrolls a zoomed chart. */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T>
        implements BarLineScatterCandleBubbleDataProvider {
    protected int mMaxVisibleCount = 100;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDragXEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mDrawGridBackground = false;
    protected Paint mGridBackgroundPaint;
    protected float mDragOffsetY = 0f;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    private float mLastX;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        setHighlighter(new ChartHighlighter<>(this));
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        if (mDrawGridBackground) canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        canvas.restoreToCount(save);
        mRenderer.drawExtras(canvas);
        mXAxisRenderer.renderLimitLines(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        if (mData.getEntryCount() < mMaxVisibleCount * touchScaleX()) mRenderer.drawValues(canvas);
        mLegendRenderer.renderLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    private float touchScaleX() {
        float[] v = new float[9];
        mViewPortHandler.getMatrixTouch().getValues(v);
        return v[Matrix.MSCALE_X];
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        if (mRenderer != null) mRenderer.initBuffers();
        calcMinMax();
        mLegendRenderer.computeLegend(mData);
        calculateOffsets();
        invalidate();
    }

    @Override
    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    /** Room for the x labels below or above, and the extra offsets; the y labels sit inside. */
    @Override
    public void calculateOffsets() {
        float labelHeight = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()
                ? Utils.calcTextHeight(mXAxisRenderer.getPaintAxisLabels(), "Q") + mXAxis.getYOffset() * 2 : 0f;
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        float top = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED ? labelHeight : 0f;
        float bottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED ? labelHeight : 0f;
        float min = Utils.convertDpToPixel(10f);
        mViewPortHandler.restrainViewPort(Math.max(min, getExtraLeftOffset()), Math.max(min, top + getExtraTopOffset()),
                Math.max(min, getExtraRightOffset()), Math.max(min, bottom + getExtraBottomOffset()));
        prepareValuePxMatrix();
    }

    protected void prepareValuePxMatrix() {
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange,
                mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange,
                mAxisRight.mAxisMinimum);
    }

    /** Zoom limits that show between minXRange and maxXRange of the x axis at once. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        float range = mXAxis.mAxisRange;
        mViewPortHandler.setMinMaxScaleX(range / maxXRange, range / minXRange);
        invalidate();
    }

    /** Scrolls so that xValue is at the left edge. */
    public void moveViewToX(float xValue) {
        float[] pts = {xValue, 0f};
        mLeftAxisTransformer.pointValuesToPixel(pts);
        Matrix m = new Matrix(mViewPortHandler.getMatrixTouch());
        m.postTranslate(mViewPortHandler.contentLeft() - pts[0], 0f);
        mViewPortHandler.refresh(m, this, true);
    }

    /** Scrolls so that xValue is at the left edge (at once: the stand-in does not animate the move). */
    public void moveViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        moveViewToX(xValue);
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setMaxVisibleValueCount(int count) { mMaxVisibleCount = count; }
    public int getMaxVisibleCount() { return mMaxVisibleCount; }
    public void setPinchZoom(boolean enabled) { mPinchZoomEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { mDragXEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { mScaleXEnabled = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoomEnabled = enabled; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setDragOffsetY(float offset) { mDragOffsetY = Utils.convertDpToPixel(offset); }

    /** A horizontal drag scrolls the zoomed chart; a tap highlights. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) mLastX = event.getX();
        if (event.getAction() == MotionEvent.ACTION_MOVE && mDragXEnabled) {
            Matrix m = new Matrix(mViewPortHandler.getMatrixTouch());
            m.postTranslate(event.getX() - mLastX, 0f);
            mViewPortHandler.refresh(m, this, true);
            mLastX = event.getX();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
