/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.IHighlighter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.LegendRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Base of the charts: data, components, highlights, marker, animation and a tap to highlight. */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T mData = null;
    protected boolean mHighLightPerTapEnabled = true;
    protected boolean mTouchEnabled = true;
    protected XAxis mXAxis;
    protected Description mDescription;
    protected Legend mLegend;
    protected LegendRenderer mLegendRenderer;
    protected DataRenderer mRenderer;
    protected IHighlighter mHighlighter;
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected ChartAnimator mAnimator;
    protected Highlight[] mIndicesToHighlight;
    protected IMarker mMarker;
    protected boolean mDrawMarkers = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected Paint mDescPaint;
    protected Paint mInfoPaint;
    private String mNoDataText = "No chart data available.";
    private float mExtraTopOffset = 0.f;
    private float mExtraRightOffset = 0.f;
    private float mExtraBottomOffset = 0.f;
    private float mExtraLeftOffset = 0.f;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        mAnimator = new ChartAnimator(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                postInvalidate();
            }
        });
        mDescription = new Description();
        mLegend = new Legend();
        mLegendRenderer = new LegendRenderer(mViewPortHandler, mLegend);
        mXAxis = new XAxis();
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    /** Takes new data: the highlights are cleared and the chart recomputed and redrawn. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (data == null) return;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data: the chart shows its no-data text. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public abstract void notifyDataSetChanged();

    protected abstract void calcMinMax();

    protected abstract void calculateOffsets();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            mViewPortHandler.setChartDimens(w, h);
            if (mData != null) notifyDataSetChanged();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
        }
    }

    public void setNoDataText(String text) { mNoDataText = text; }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    /** Highlights the value (or clears the highlights for null). */
    public void highlightValue(Highlight high, boolean callListener) {
        // The callListener flag is ignored in this stub, so no selection listener is told; the
        // library, when it is true, reports the new highlight or an empty selection to its
        // value-selected listener.
        if (high == null || mData == null || mData.getEntryForHighlight(high) == null) {
            mIndicesToHighlight = null;
        } else {
            mIndicesToHighlight = new Highlight[]{high};
        }
        invalidate();
    }

    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        return getHighlighter().getHighlight(x, y);
    }

    public Highlight[] getHighlighted() { return mIndicesToHighlight; }
    public void setHighlighter(IHighlighter highlighter) { mHighlighter = highlighter; }
    public IHighlighter getHighlighter() { return mHighlighter; }
    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public DataRenderer getRenderer() { return mRenderer; }
    public ChartAnimator getAnimator() { return mAnimator; }

    public MPPointF getCenterOffsets() {
        return mViewPortHandler.getContentCenter();
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = Utils.convertDpToPixel(left);
        mExtraTopOffset = Utils.convertDpToPixel(top);
        mExtraRightOffset = Utils.convertDpToPixel(right);
        mExtraBottomOffset = Utils.convertDpToPixel(bottom);
    }

    public float getExtraLeftOffset() { return mExtraLeftOffset; }
    public float getExtraTopOffset() { return mExtraTopOffset; }
    public float getExtraRightOffset() { return mExtraRightOffset; }
    public float getExtraBottomOffset() { return mExtraBottomOffset; }

    public void setDragDecelerationFrictionCoef(float newValue) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, newValue));
    }

    public float getDragDecelerationFrictionCoef() { return mDragDecelerationFrictionCoef; }
    public void setHighlightPerTapEnabled(boolean enabled) { mHighLightPerTapEnabled = enabled; }
    public boolean isHighlightPerTapEnabled() { return mHighLightPerTapEnabled; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setMarker(IMarker marker) { mMarker = marker; }
    public IMarker getMarker() { return mMarker; }
    public void setDrawMarkers(boolean enabled) { mDrawMarkers = enabled; }
    public boolean isDrawMarkersEnabled() { return mDrawMarkers; }

    public void animateY(int durationMillis) {
        mAnimator.animateY(durationMillis);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        mAnimator.animateY(durationMillis, easing);
    }

    protected void drawDescription(Canvas c) {
        if (mDescription == null || !mDescription.isEnabled()) return;
        mDescPaint.setTypeface(mDescription.getTypeface());
        mDescPaint.setTextSize(mDescription.getTextSize());
        mDescPaint.setColor(mDescription.getTextColor());
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        c.drawText(mDescription.getText(), getWidth() - mViewPortHandler.getChartWidth() + mViewPortHandler.contentRight()
                - mDescription.getXOffset(), getHeight() - mDescription.getYOffset(), mDescPaint);
    }

    /** Draws the marker at each highlighted value. */
    protected void drawMarkers(Canvas canvas) {
        // Unlike the library, this stub draws a marker even where its position falls outside the
        // view port's content area; the library skips such highlights.
        if (mMarker == null || !mDrawMarkers || !valuesToHighlight()) return;
        for (Highlight highlight : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(highlight);
            if (e == null) continue;
            float[] pos = getMarkerPosition(highlight);
            mMarker.refreshContent(e, highlight);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }

    protected float[] getMarkerPosition(Highlight high) {
        return new float[]{high.getDrawX(), high.getDrawY()};
    }

    /** A tap highlights the value under it (a tap on nothing clears the highlight). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        // A tap is taken here as an up event less than 300 ms after the down. The library instead
        // passes touches to a chart touch listener that finds taps with a gesture detector and
        // also handles drags and zooms.
        if (event.getAction() == MotionEvent.ACTION_UP && mHighLightPerTapEnabled
                && event.getEventTime() - event.getDownTime() < 300) {
            highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()), true);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
