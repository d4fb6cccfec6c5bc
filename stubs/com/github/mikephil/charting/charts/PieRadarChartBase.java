/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

/** A round chart: rotation, angles of touched points; a drag turns it when rotation is on. */
public abstract class PieRadarChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private float mRotationAngle = 270f;
    private float mRawRotationAngle = 270f;
    protected boolean mRotateEnabled = true;
    protected float mMinOffset = 0.f;
    private float mStartAngle;

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        calcMinMax();
        if (mLegendRenderer != null) mLegendRenderer.computeLegend(mData);
        calculateOffsets();
        invalidate();
    }

    /** The extra offsets, the base offset and (with the legend on) the legend's room at the bottom. */
    @Override
    public void calculateOffsets() {
        // The legend's room is added only at the bottom in this stub, whatever the legend's place.
        // The library puts it on the side that the legend's position and orientation give.
        float legendBottom = mLegend != null && mLegend.isEnabled() ? getRequiredLegendOffset() : 0f;
        float base = getRequiredBaseOffset();
        float minOffset = Utils.convertDpToPixel(mMinOffset);
        mViewPortHandler.restrainViewPort(Math.max(minOffset, getExtraLeftOffset() + base),
                Math.max(minOffset, getExtraTopOffset() + base),
                Math.max(minOffset, getExtraRightOffset() + base),
                Math.max(minOffset, Math.max(getRequiredBaseOffset(), legendBottom) + getExtraBottomOffset()));
    }

    /** The angle of a point around the centre, 0 at 3 o'clock, clockwise. */
    public float getAngleForPoint(float x, float y) {
        MPPointF c = getCenterOffsets();
        double tx = x - c.x;
        double ty = y - c.y;
        double length = Math.sqrt(tx * tx + ty * ty);
        double r = Math.acos(ty / length);
        float angle = (float) Math.toDegrees(r);
        if (x > c.x) angle = 360f - angle;
        angle = angle + 90f;
        if (angle > 360f) angle = angle - 360f;
        MPPointF.recycleInstance(c);
        return angle;
    }

    public float distanceToCenter(float x, float y) {
        MPPointF c = getCenterOffsets();
        float dx = x - c.x;
        float dy = y - c.y;
        MPPointF.recycleInstance(c);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public abstract int getIndexForAngle(float angle);

    public void setRotationAngle(float angle) {
        mRawRotationAngle = angle;
        mRotationAngle = Utils.getNormalizedAngle(mRawRotationAngle);
    }

    public float getRawRotationAngle() { return mRawRotationAngle; }
    public float getRotationAngle() { return mRotationAngle; }
    public void setRotationEnabled(boolean enabled) { mRotateEnabled = enabled; }
    public boolean isRotationEnabled() { return mRotateEnabled; }

    public float getDiameter() {
        return Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight());
    }

    public abstract float getRadius();

    protected abstract float getRequiredLegendOffset();

    protected abstract float getRequiredBaseOffset();

    @Override
    protected void calcMinMax() {
    }

    /** A drag turns the chart (with rotation on); a tap highlights. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        // The chart turns only while the finger moves in this stub. The library's touch listener
        // can also keep it spinning and slowing after a fling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartAngle = getAngleForPoint(event.getX(), event.getY()) - getRawRotationAngle();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && mRotateEnabled) {
            setRotationAngle(getAngleForPoint(event.getX(), event.getY()) - mStartAngle);
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
