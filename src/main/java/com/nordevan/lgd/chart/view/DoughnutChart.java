/*
 * Renders a ring-shaped pie chart on MPAndroidChart's PieRadarChartBase, with all painting done by
 * a DoughnutChartRenderer created in init and reached by casts in the paint setters.
 * setDoughnutData first calls configure to reapply fixed styling, then builds a PieDataSet from
 * the entries and any colours stored through the two colour setters, and passes the PieData to
 * setData. When data changes, the base class invokes calcMinMax, which fills each slice's sweep
 * and cumulative end angle, and calculateOffsets, which sizes circleBox. onDraw, marker placement
 * and angle hit-testing all read those arrays and that box, so they hold meaningful values only
 * after data has been set.
 */
package com.nordevan.lgd.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.nordevan.lgd.chart.R;
import com.nordevan.lgd.chart.formatter.PercentValueFormatter;
import com.nordevan.lgd.chart.highlight.PieHighlighter;
import com.nordevan.lgd.chart.renderer.DoughnutChartRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * View that represents a pie chart. Draws cake like slices of different colors.
 */
public class DoughnutChart extends PieRadarChartBase<PieData> {

    /** rectangle for the circular drawing of the chart */
    private RectF circleBox = new RectF();
	/** if true, the entry labels will be drawn */
    private boolean drawSliceText = true;
	/** array that holds the width of each pie-slice in degrees */
    private float[] drawAngles = new float[1];
	/** array that holds the absolute angle in degrees of each slice */
    private float[] absoluteAngles = new float[1];
	/** if true, the hole inside the chart will be drawn */
    private boolean drawHoleEnabled = true;
	/** if true, the hole will see-through to the inner tips of the slices */
    private boolean drawSlicesUnderHole = false;
	/** if true, the values inside the chart will be drawn as percentages */
    private boolean usePercentValues = false;
	/** if true, the slices of the chart will be drawn rounded */
    private boolean drawRoundedSlices = false;
	/** variable for the text that can be displayed in the center of the chart */
    private CharSequence centerText = "";
	/** indicates the offset the center text of the piechart */
    private MPPointF centerTextOffset = MPPointF.getInstance(0.f, 0.f);
	/** indicates the size of the hole in the center of the piechart */
    private float holeRadius = 50.f;
	/** the radius of the transparent circle next to the chart-hole in the center */
    protected float transparentCircleRadius = 55.f;
	/** if true, the center text will be drawn */
    private boolean drawCenterText = true;
    private float centerTextRadiusPercent = 100.f;
    /**
     * Total sweep the slices share, in degrees; getSliceAngle scales each value's share of the sum
     * by it, and setMaxAngle keeps it between 90 and 360.
     */
    protected float maxAngle = 360f;
    /** minimum angle to draw slices, this only works if there is enough room for all slices to have the minimum angle, default 0f */
    private float minAngleForSlices = 0f;

    /**
     * Kept for the ContextCompat colour lookup in configure.
     */
    private Context context;

    public DoughnutChart(Context context) {
        super(context);
        this.context = context;
    }

    public DoughnutChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DoughnutChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void init() {
        // super.init() runs first so that mAnimator and mViewPortHandler exist before the renderer
        // is built from them.
        super.init();
        // The setters below cast mRenderer to DoughnutChartRenderer, so it must be set to one here,
        // or those casts fail with ClassCastException.
        mRenderer = new DoughnutChartRenderer(this, mAnimator, mViewPortHandler);
        // This chart has no x axis; getXAxis throws rather than returning it.
        mXAxis = null;
        // Replaces the base highlighter; getMarkerPosition and isIndexHighlighted read each
        // highlight's x as an entry index.
        mHighlighter = new PieHighlighter(this);
    }

    /**
     * Applies fixed styling and resets dataSet to an empty set; setDoughnutData calls it before
     * every data load, so styling set earlier through these same setters is overwritten on each
     * load.
     */
    public void configure(){
        setUsePercentValues(true);

        //底部说明栏目,是否显示
        getLegend().setEnabled(false);

        // Extra padding around the chart: 5 on the left, 10 on top, 5 on the right and 5 at the
        // bottom.
        setExtraOffsets(5f, 10f, 5f, 5f);

        // A coefficient this close to 1 makes a flung rotation slow down gradually.
        setDragDecelerationFrictionCoef(0.95f);

        //饼图是否显示为圆型,还是方角
        setDrawRoundedSlices(true);

        //是否在圆孔中画的切片,默认false
        setDrawSlicesUnderHole(false);

        //画中间的孔
        setDrawHoleEnabled(true);

        //中间洞的颜色
        setHoleColor(ContextCompat.getColor(context, R.color.chart_tran100));

        //透明圆圈的填充alpha
        setTransparentCircleAlpha(110);

        //设置空心大小的百分比,默认50
        setHoleRadius(0.0F);
        // The later call wins, so the hole spans 70 percent of the radius; getMarkerPosition uses
        // this value to place markers midway across the ring.
        setHoleRadius(70f);

        //中心文字绘制,是否画中间的文本,默认 true
        setDrawCenterText(true);

        //以度为单位设置饼图的转角
        setRotationAngle(0);

        //饼图可以手动旋转
        setRotationEnabled(true);

        //允许在饼图上显示高亮点
        setHighlightPerTapEnabled(true);

        //动画
        animateY(1400, Easing.EaseInOutQuad);

        getDescription().setEnabled(false);

        // Empty placeholder; setDoughnutData replaces it with a set built from the real entries.
        dataSet = new PieDataSet(new ArrayList<PieEntry>(), "");
    }
    private PieDataSet dataSet;
    private GradientColor gradientColor;
    private List<GradientColor> gradientColors;
    private List<Integer> colors;
    /**
     * Stored until the next setDoughnutData; while null, no gradient list is applied.
     */
    public void setDouhnutGradientColor(List<GradientColor> gradientColors){
        this.gradientColors = gradientColors;
    }
    /**
     * Stored until the next setDoughnutData; while null, no plain colour list is applied.
     */
    public void setDouhuntColor(List<Integer> colors){
        this.colors = colors;
    }
    /**
     * Each call rebuilds the whole data set from the list, then clears any highlight and requests
     * a redraw.
     */
    public void setDoughnutData(ArrayList<PieEntry> list) {
        configure();
        dataSet = new PieDataSet(list, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);

        dataSet.setIconsOffset(new MPPointF(0f, 40f));
        dataSet.setSelectionShift(5f);

        // Each colour source is applied only when it has been set; several can be applied to the
        // same set in this order.
        if(gradientColors!=null){
            dataSet.setGradientColors(gradientColors);
        }
        if(gradientColor!=null){
            dataSet.setGradientColor(gradientColor.getStartColor(), gradientColor.getEndColor());
        }
        if(colors!=null){
            dataSet.setColors(colors);
        }

        // Overrides the 5 set above, so tapped slices are not pushed outward and calculateOffsets
        // insets circleBox by zero.
        dataSet.setSelectionShift(0f);
        PieData pieData = new PieData(dataSet);

        // Replaces the earlier 3, leaving no gap between slices; pieData holds this same set
        // object, so the change still applies after wrapping.
        dataSet.setSliceSpace(0f);

        // 设置百分比形式
        pieData.setValueFormatter(new PercentValueFormatter(this));

        //字体大小
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);

        // Setting data makes the base class recompute angles and offsets through calcMinMax and
        // calculateOffsets below.
        setData(pieData);

        //清空高亮
        highlightValues((Highlight[]) null);
        invalidate();

    }

    /**
     * After the base onDraw, paints in layer order: slices, highlights, extras such as the hole,
     * value labels, legend, description and markers.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mData == null)
            return;

        mRenderer.drawData(canvas);

        if (valuesToHighlight())
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);

        mRenderer.drawExtras(canvas);
        mRenderer.drawValues(canvas);

        mLegendRenderer.renderLegend(canvas);

        drawDescription(canvas);
        drawMarkers(canvas);
    }


    /**
     * Builds circleBox as a square of side equal to the diameter, centred on the content centre
     * and inset on every side by the selection shift. Example: diameter 300, centre (200,160) and
     * shift 0 give the box (50,10)-(350,310).
     */
    @Override
    public void calculateOffsets() {
        super.calculateOffsets();

        if (mData == null)
            return;

        float diameter = getDiameter();
        float radius = diameter / 2f;
        MPPointF c = getCenterOffsets();
        float shift = mData.getDataSet().getSelectionShift();

        // create the circle box that will contain the pie-chart (the bounds of
        // the pie-chart)
        circleBox.set(c.x - radius + shift,
				c.y - radius + shift,
				c.x + radius - shift,
				c.y + radius - shift);

        // getCenterOffsets hands out a pooled point, so it is returned to the pool once its
        // coordinates have been read.
        MPPointF.recycleInstance(c);
    }

    @Override
    protected void calcMinMax() {
        calculateAngles();
    }

    @Override
    protected float[] getMarkerPosition(Highlight high) {
        MPPointF center = getCenterCircleBox();
        float r = getRadius();

        // Without a hole, the marker sits 36 percent of the radius in from the edge.
        float off = r / 10f * 3.6f;

        // With a hole, the marker sits midway across the ring: r 100 and hole 70 give off
        // (100-70)/2 = 15, so r becomes 85.
        if (isDrawHoleEnabled())
            off = (r - (r / 100f * getHoleRadius())) / 2f;

        r -= off;

        float rotationAngle = getRotationAngle();
        // The highlight's x is the entry index; it must be below the length of drawAngles and
        // absoluteAngles.
        int i = (int) high.getX();
        // Aims at the middle of the slice, its end angle minus half its sweep, scaled by the
        // animation phase so that markers follow the grow-in animation.
        float offset = drawAngles[i] / 2;
        double x = r
                * Math.cos(Math.toRadians((rotationAngle
                + absoluteAngles[i] - offset) * mAnimator.getPhaseY()))
                + center.x;
        double y = r
                * Math.sin(Math.toRadians((rotationAngle
                + absoluteAngles[i] - offset) * mAnimator.getPhaseY()))
                + center.y;

        MPPointF.recycleInstance(center);
        return new float[] { (float) x , (float) y };
    }

    /** calculates the needed angles for the chart slices */
    private void calculateAngles() {
        // Arrays whose length already matches the entry count are reused and zeroed; otherwise new
        // arrays are allocated.
        int entryCount = mData.getEntryCount();

        if (drawAngles.length != entryCount) {
            drawAngles = new float[entryCount];
        } else {
            for (int i = 0; i < entryCount; i++) {
                drawAngles[i] = 0;
            }
        }
        if (absoluteAngles.length != entryCount) {
            absoluteAngles = new float[entryCount];
        } else {
            for (int i = 0; i < entryCount; i++) {
                absoluteAngles[i] = 0;
            }
        }

        // Slice angles divide each entry's absolute value by this total of all y values.
        float yValueSum = mData.getYValueSum();
        List<IPieDataSet> dataSets = mData.getDataSets();
        int cnt = 0;

        // Minimum-angle mode runs only when a non-zero minimum fits for every entry: 5 entries at
        // 30 degrees need 150, which is within 360.
        boolean hasMinAngle = minAngleForSlices != 0f && (entryCount * minAngleForSlices <= maxAngle);
        float[] minAngles = new float[entryCount];
        float minAngleSummand = 0f;
        float extraAngle = 0f;
        for (int j = 0; j < mData.getDataSetCount(); j++) {
            IPieDataSet set = dataSets.get(j);

            // cnt runs across the entries of every data set in order, flattening them into a
            // single slice index.
            for (int k = 0; k < set.getEntryCount(); k++) {
                float val = set.getEntryForIndex(k).getY();
                float newangle = getSliceAngle(Math.abs(val), yValueSum);
                if (hasMinAngle) {
                    // Slices below the minimum are raised to it, with the shortfall added to
                    // minAngleSummand; larger slices add their surplus over the minimum to
                    // extraAngle.
                    float min_delta = newangle - minAngleForSlices;
                    if (min_delta <= 0f) {
                        minAngleSummand += -min_delta;
                        minAngles[cnt] = minAngleForSlices;
                    } else {
                        extraAngle += min_delta;
                        minAngles[cnt] = newangle;
                    }
                }
                drawAngles[cnt] = newangle;

                // absoluteAngles holds each slice's end angle as a running sum: sweeps of 90, 180
                // and 90 give 90, 270 and 360.
                if (cnt == 0) {
                    absoluteAngles[cnt] = drawAngles[cnt];
                } else {
                    absoluteAngles[cnt] = absoluteAngles[cnt - 1] + drawAngles[cnt];
                }

                cnt++;
            }
        }
        if (hasMinAngle) {
            for(int i = 0; i < entryCount; i++) {
                // Each slice gives back a share of the total shortfall in proportion to its
                // surplus. Example with max 360, min 30 and raw sweeps 10 and 350: the shortfall
                // is 20 and the surplus 320, so the second slice becomes 350 - 320/320*20 = 330
                // and the first stays at 30, giving end angles 30 and 360.
                minAngles[i] -= (minAngles[i] - minAngleForSlices) / extraAngle * minAngleSummand;
                if (i == 0) {
                    absoluteAngles[0] = minAngles[0];
                } else {
                    absoluteAngles[i] = absoluteAngles[i - 1] + minAngles[i];
                }
                // drawAngles now refers to minAngles, so the adjusted sweeps replace the raw ones.
                drawAngles = minAngles;
            }
        }
    }

    public boolean isIndexHighlighted(int index) {
        // Returns false when nothing is highlighted. Otherwise it matches the integer part of each
        // highlight's x against the entry index.
        if (!valuesToHighlight())
            return false;

        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            if ((int) mIndicesToHighlight[i].getX() == index)
                return true;
        }

        return false;
    }
    /**
     * calculates the needed angle for a given value
     * 计算角度值
     */
    private float getSliceAngle(float value, float yValueSum) {
        // Example: a value of 25 out of a sum of 100, with maxAngle 360, gives 90 degrees.
        return (value / yValueSum) * maxAngle;
    }

    /**
     * This will throw an exception, PieChart has no XAxis object. Use
     * PieDataSet to set values for every pie-slice
     */
    @Override
    @Deprecated
    public XAxis getXAxis() {
        throw new RuntimeException("PieChart has no XAxis");
    }

    /**
     * Subtracts the rotation and normalises the angle into 0..360, then returns the first slice
     * whose end angle exceeds it. With end angles 90, 270 and 360 and rotation 0, an angle of 100
     * gives index 1; angles past the last end, possible when maxAngle is below 360, give -1.
     */
    @Override
    public int getIndexForAngle(float angle) {
        float a = Utils.getNormalizedAngle(angle - getRotationAngle());

        for (int i = 0; i < absoluteAngles.length; i++) {
            if (absoluteAngles[i] > a)
                return i;
        }

        return -1; // return -1 if no slice contains the angle
    }

    /**
     * Both getters return the live arrays, which calculateAngles may zero, refill or replace.
     */
    public float[] getDrawAngles(){ return drawAngles; }
    public float[] getAbsoluteAngles() { return absoluteAngles; }
    /**
     * This setter and the other paint setters below cast mRenderer, so they depend on init having
     * installed a DoughnutChartRenderer.
     */
    public void setHoleColor(int color) { ((DoughnutChartRenderer)mRenderer).getHolePaint().setColor(color); }
    public void setDrawSlicesUnderHole(boolean enable) { drawSlicesUnderHole = enable; }
    public boolean isDrawSlicesUnderHole() { return drawSlicesUnderHole; }
    public void setDrawHoleEnabled(boolean enabled) { this.drawHoleEnabled = enabled; }
    public boolean isDrawHoleEnabled() { return drawHoleEnabled; }
    public void setCenterText(CharSequence text) {
        // Null is stored as an empty string, so getCenterText never returns null.
        if (text == null)
            this.centerText = "";
        else
            this.centerText = text;
    }
    public CharSequence getCenterText() { return centerText; }
    public void setDrawCenterText(boolean enabled) { this.drawCenterText = enabled; }
    public boolean isDrawCenterText(){ return drawCenterText; }
    @Override
    protected float getRequiredBaseOffset() { return 0; }
    @Override
    protected float getRequiredLegendOffset() { return mLegendRenderer.getLabelPaint().getTextSize() * 2.f; }
    /**
     * returns the radius of the chart in pixels
     */
    @Override
    public float getRadius() {
        // circleBox is null until this class's field initialisers run, which happens after the
        // superclass constructor. The smaller half-side is taken, so a non-square box yields its
        // inscribed radius.
        if (circleBox == null)
            return 0;
        else
            return Math.min(circleBox.width() / 2f, circleBox.height() / 2f);
    }
    public RectF getCircleBox() { return circleBox; }
    /**
     * Returns a pooled point, which callers recycle as getMarkerPosition does.
     */
    public MPPointF getCenterCircleBox(){return MPPointF.getInstance(circleBox.centerX(), circleBox.centerY());}
    public void setCenterTextTypeface(Typeface t) { ((DoughnutChartRenderer)mRenderer).getCenterTextPaint().setTypeface(t); }
    /**
     * The size is given in dp and converted to pixels before it reaches the paint.
     */
    public void setCenterTextSize(float sizeDp) { ((DoughnutChartRenderer)mRenderer).getCenterTextPaint().setTextSize(Utils.convertDpToPixel(sizeDp)); }
    public void setCenterTextSizePixels(float sizePixels) { ((DoughnutChartRenderer)mRenderer).getCenterTextPaint().setTextSize(sizePixels); }
    /**
     * Returns a new pooled copy, so callers cannot change the stored offset through it.
     */
    public MPPointF getCenterTextOffset() {return MPPointF.getInstance(centerTextOffset.x, centerTextOffset.y); }
    public void setCenterTextColor(int color) { ((DoughnutChartRenderer)mRenderer).getCenterTextPaint().setColor(color); }
    public void setHoleRadius(final float percent) { this.holeRadius = percent; }
    public float getHoleRadius() { return this.holeRadius; }
    /**
     * Paint.setColor also replaces alpha, so the previous alpha is saved and restored to keep the
     * value from setTransparentCircleAlpha.
     */
    public void setTransparentCircleColor(int color) {
        Paint p = ((DoughnutChartRenderer)mRenderer).getTransparentCirclePaint();
        int alpha = p.getAlpha();
        p.setColor(color);
        p.setAlpha(alpha);
    }
    public void setTransparentCircleRadius(final float percent) { this.transparentCircleRadius = percent; }
    public float getTransparentCircleRadius(){ return transparentCircleRadius; }
    public void setTransparentCircleAlpha(int alpha) { ((DoughnutChartRenderer)mRenderer).getTransparentCirclePaint().setAlpha(alpha); }
    @Deprecated
    public void setDrawSliceText(boolean enabled) { drawSliceText = enabled; }
    /**
     * Writes the same flag as the deprecated setDrawSliceText.
     */
    public void setDrawEntryLabels(boolean enabled) { drawSliceText = enabled; }
    public boolean isDrawSliceText() { return drawSliceText; }
    public void setEntryLabelColor(int color) { ((DoughnutChartRenderer)mRenderer).getEntryLabelPaint().setColor(color); }
    public void setEntryLabelTypeface(Typeface t) { ((DoughnutChartRenderer)mRenderer).getEntryLabelPaint().setTypeface(t); }
    public void setEntryLabelTextSize(float size) { ((DoughnutChartRenderer)mRenderer).getEntryLabelPaint().setTextSize(Utils.convertDpToPixel(size)); }
    public void setDrawRoundedSlices(boolean enabled) { this.drawRoundedSlices = enabled; }
    public boolean isDrawRoundedSlices() { return drawRoundedSlices; }
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public boolean isUsePercentValues() { return usePercentValues; }
    public void setCenterTextRadiusPercent(float percent) { this.centerTextRadiusPercent = percent; }
    public float getCenterTextRadiusPercent() { return centerTextRadiusPercent; }
    public float getMaxAngle() { return this.maxAngle; }
    /**
     * Clamps the value to 90..360: 45 becomes 90 and 400 becomes 360.
     */
    public void setMaxAngle(float maxangle) {
        if(maxangle > 360f)
            maxangle = 360f;
        if(maxangle < 90f)
            maxangle = 90f;

        this.maxAngle = maxangle;
    }
    public float getMinAngleForSlices() { return minAngleForSlices; }
    /**
     * Clamps the value to 0..maxAngle/2 using maxAngle at the time of the call: with 360, a
     * request for 200 becomes 180. A later setMaxAngle does not re-clamp it.
     */
    public void setMinAngleForSlices(float minAngle) {
        if(minAngle > (maxAngle / 2f)) {
            minAngle = (maxAngle / 2f);
        } else if(minAngle < 0) {
            minAngle = 0f;
        }
        this.minAngleForSlices = minAngle;
    }
    /**
     * Lets the renderer release what it holds before the base class handles the detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mRenderer != null && mRenderer instanceof DoughnutChartRenderer) {
            ((DoughnutChartRenderer) mRenderer).release();
        }
        super.onDetachedFromWindow();
    }
}
