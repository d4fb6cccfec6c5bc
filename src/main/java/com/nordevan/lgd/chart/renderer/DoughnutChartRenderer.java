/*
 * Draws one pie data set as stroked arcs rather than filled wedges. drawData and drawHighlighted
 * share drawSlices, which walks the chart's draw angles from its rotation angle, scaled by the
 * animator's Y phase. drawValues puts each value on its slice's bisector at the ring's mid radius.
 * drawExtras then paints the hole, its translucent rim and the centre text on top. The four paints
 * built here are exposed so the chart can restyle them.
 */
package com.nordevan.lgd.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.nordevan.lgd.chart.view.DoughnutChart;

/**
 * Draws a DoughnutChart: each slice as a ring segment between the hole and the circle box (rounded
 * ends when the chart asks for it), the highlighted slices pushed out by the selection shift, the
 * hole with its transparent circle, the centre text and each slice's value at its middle.
 */
public class DoughnutChartRenderer extends DataRenderer {

    protected DoughnutChart mChart;
    protected Paint mHolePaint;
    protected Paint mTransparentCirclePaint;
    protected Paint mCenterTextPaint;
    protected Paint mEntryLabelsPaint;

    public DoughnutChartRenderer(DoughnutChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;

        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mHolePaint.setStyle(Paint.Style.FILL);

        mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setStyle(Paint.Style.FILL);
        // Alpha 105 of 255 makes the rim about 41% opaque, so slices show through it.
        mTransparentCirclePaint.setAlpha(105);

        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));

        mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEntryLabelsPaint.setColor(Color.WHITE);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));

        // drawValues resets this paint's colour and size from the data set on every pass, so these
        // are only starting values.
        mValuePaint.setColor(Color.WHITE);
        mValuePaint.setTextSize(Utils.convertDpToPixel(13f));
    }

    public Paint getHolePaint() {
        return mHolePaint;
    }

    public Paint getTransparentCirclePaint() {
        return mTransparentCirclePaint;
    }

    public Paint getCenterTextPaint() {
        return mCenterTextPaint;
    }

    public Paint getEntryLabelPaint() {
        return mEntryLabelsPaint;
    }

    /**
     * Nothing to buffer: slices come straight from the draw angles on each pass.
     */
    @Override
    public void initBuffers() {
    }

    /** The ring's width: from the outer radius in to the hole (half the radius with no hole). */
    private float ringWidth(float radius) {
        // The hole radius is a percent of the outer radius: radius 100 with hole 50 leaves a width
        // of 50. The max keeps the stroke at least 1 px when the hole fills the circle.
        float hole = mChart.isDrawHoleEnabled() ? radius * mChart.getHoleRadius() / 100f : radius / 2f;
        return Math.max(1f, radius - hole);
    }

    @Override
    public void drawData(Canvas c) {
        drawSlices(c, null);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        drawSlices(c, indices);
    }

    /** All slices, or (with highlights given) only the highlighted ones, pushed out by the selection shift. */
    private void drawSlices(Canvas c, Highlight[] highlights) {
        PieData data = mChart.getData();
        if (data == null) return;
        IPieDataSet set = data.getDataSet();
        float[] drawAngles = mChart.getDrawAngles();
        float phase = mAnimator.getPhaseY();
        float angle = mChart.getRotationAngle();
        RectF box = mChart.getCircleBox();
        // Bounded by both lengths, so a draw-angle array shorter than the entry list is never read
        // past its end.
        for (int j = 0; j < set.getEntryCount() && j < drawAngles.length; j++) {
            float sweep = drawAngles[j];
            boolean highlighted = highlights != null && mChart.isIndexHighlighted(j);
            // Zero-value slices are not drawn, but they still advance the angle below.
            if ((highlights == null || highlighted) && set.getEntryForIndex(j).getY() != 0f) {
                float shift = highlighted ? set.getSelectionShift() : 0f;
                // The arc is a stroke centred on the ring rect, so the rect is inset by half the
                // width. Box width 200 with a 50% hole gives radius 100, width 50 and an inset of
                // 25, so the stroke spans radii 50 to 100. A shift s moves the outer edge out by s
                // while the inner edge stays at 50.
                float radius = box.width() / 2f + shift;
                float width = ringWidth(box.width() / 2f) + shift;
                RectF ring = new RectF(box.centerX() - radius + width / 2f, box.centerY() - radius + width / 2f,
                        box.centerX() + radius - width / 2f, box.centerY() + radius - width / 2f);
                Paint p = mRenderPaint;
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(width);
                // Round caps reach past each arc end by half the stroke width.
                p.setStrokeCap(mChart.isDrawRoundedSlices() ? Paint.Cap.ROUND : Paint.Cap.BUTT);
                GradientColor g = set.getGradientColor(j);
                // A slice's gradient runs corner to corner across the ring rect and is cleared
                // after the arc, so the next slice isn't tinted by it.
                p.setShader(g == null ? null : new LinearGradient(ring.left, ring.top, ring.right, ring.bottom,
                        g.getStartColor(), g.getEndColor(), Shader.TileMode.CLAMP));
                p.setColor(set.getColor(j));
                // Converts slice space from pixels to degrees at this radius, capped at half the
                // sweep. Space 4 at radius 100 is about 2.29°, and the arc starts half of that in.
                float space = sweep > 0 ? Math.min(sweep / 2f, set.getSliceSpace() / radius * 57.29578f) : 0f;
                c.drawArc(ring, angle + space / 2f * phase, (sweep - space) * phase, false, p);
                p.setShader(null);
            }
            // Because sweeps are scaled by the phase, all slices fan out together as it grows from
            // 0 to 1.
            angle += sweep * phase;
        }
    }

    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        if (data == null) return;
        IPieDataSet set = data.getDataSet();
        if (!set.isDrawValuesEnabled()) return;
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        // Values sit mid-ring: radius 100 with a 50% hole puts them at 75.
        float labelRadius = radius - ringWidth(radius) / 2f;
        float yValueSum = data.getYValueSum();
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(set.getValueTextSize());
        for (int j = 0; j < set.getEntryCount() && j < drawAngles.length; j++) {
            PieEntry entry = set.getEntryForIndex(j);
            // The bisector is the absolute angle minus half the slice's own sweep, e.g. 90 and 60
            // give 60°, then rotated and scaled by the phase.
            float middle = mChart.getRotationAngle() + (absoluteAngles[j] - drawAngles[j] / 2f) * mAnimator.getPhaseY();
            // A zero total keeps the raw value instead of dividing by zero; otherwise 25 of 200
            // shows 12.5.
            float value = mChart.isUsePercentValues() && yValueSum != 0 ? entry.getY() / yValueSum * 100f : entry.getY();
            float x = (float) (labelRadius * Math.cos(Math.toRadians(middle)) + center.x);
            float y = (float) (labelRadius * Math.sin(Math.toRadians(middle)) + center.y);
            // Zero-value entries still get a value text here. Dropping the baseline by a third of
            // the text size roughly centres it on the point.
            c.drawText(set.getValueFormatter().getPieLabel(value, entry), x, y + mValuePaint.getTextSize() / 3f, mValuePaint);
            if (mChart.isDrawSliceText() && entry.getLabel() != null) {
                c.drawText(entry.getLabel(), x, y + mValuePaint.getTextSize() * 1.4f, mEntryLabelsPaint);
            }
        }
        // The centre point is taken from MPPointF's pool and is handed back once drawing is done.
        MPPointF.recycleInstance(center);
    }

    /** The hole (with its transparent circle) and the centre text. */
    @Override
    public void drawExtras(Canvas c) {
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        // When slices are drawn under the hole, neither circle is painted here.
        if (mChart.isDrawHoleEnabled() && !mChart.isDrawSlicesUnderHole()) {
            if (mChart.getTransparentCircleRadius() > mChart.getHoleRadius()) {
                c.drawCircle(center.x, center.y, radius * mChart.getTransparentCircleRadius() / 100f, mTransparentCirclePaint);
            }
            // Painted after the rim, so only the rim's outer band stays visible.
            c.drawCircle(center.x, center.y, radius * mChart.getHoleRadius() / 100f, mHolePaint);
        }
        CharSequence text = mChart.getCenterText();
        if (mChart.isDrawCenterText() && text != null && text.length() > 0) {
            MPPointF offset = mChart.getCenterTextOffset();
            c.drawText(text.toString(), center.x + offset.x, center.y + offset.y + mCenterTextPaint.getTextSize() / 3f,
                    mCenterTextPaint);
            MPPointF.recycleInstance(offset);
        }
        MPPointF.recycleInstance(center);
    }

    /** Lets go of what the renderer holds when the chart leaves the window. */
    public void release() {
        // Clears any gradient left on the shared render paint.
        mRenderPaint.setShader(null);
    }
}
