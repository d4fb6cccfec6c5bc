/*
 * Subclass of MPAndroidChart's LineChart that installs a LimitLineXAxisRenderer and applies a
 * fixed dark style in every constructor: a black background, white x-axis labels at top and
 * bottom, a white right y axis starting at zero, no legend or description, and touch, drag, scale
 * and pinch zoom enabled.
 */
package com.nordevan.lgd.chart.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.nordevan.lgd.chart.renderer.LimitLineXAxisRenderer;

public class LineChart extends com.github.mikephil.charting.charts.LineChart {
    public LineChart(Context context) {
        super(context);
        setupChart();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChart();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupChart();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    protected void init() {
        super.init();
        // The base chart calls init during construction, before setupChart runs, so this renderer
        // is in place when the axis is configured.
        mXAxisRenderer = new LimitLineXAxisRenderer(mViewPortHandler, mXAxis,mLeftAxisTransformer);
    }

    private void setupChart() {
        setBackgroundColor(Color.BLACK);

        // no description text
        getDescription().setEnabled(false);

        // enable touch gestures
        setTouchEnabled(true);

        setDrawGridBackground(false);

        // enable scaling and dragging
        setDragEnabled(true);
        setScaleEnabled(true);

        setPinchZoom(true);

        getLegend().setEnabled(false);

        XAxis xAxis = getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps axis labels at whole-number steps.
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);

        YAxis axisRight = getAxisRight();
        axisRight.setTextColor(Color.WHITE);
        axisRight.setAxisMinimum(0F);
        axisRight.setGranularity(1f);
        // The left axis is hidden, so only the right axis carries y labels.
        getAxisLeft().setEnabled(false);
        getAxisLeft().setDrawGridLines(false);
    }
}
