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
        // Every constructor applies the same styling after super has finished.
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
    public void h() {
        super.h();
    }

    @Override
    protected void a() {
        super.a();
        // Replaces the x-axis renderer so the x axis is drawn by LimitLineXAxisRenderer.
        u = new LimitLineXAxisRenderer(Q, H,s);
    }

    private void setupChart() {
        setBackgroundColor(Color.BLACK);

        // no description text
        getDescription().c(false);

        // enable touch gestures
        setTouchEnabled(true);

        setDrawGridBackground(false);

        // enable scaling and dragging
        setDragEnabled(true);
        setScaleEnabled(true);

        setPinchZoom(true);

        getLegend().c(false);

        XAxis xAxis = getXAxis();
        xAxis.b(Color.WHITE);
        xAxis.a(false);
        xAxis.a(1f);
        xAxis.a(XAxis.XAxisPosition.BOTH_SIDED);

        YAxis axisRight = getAxisRight();
        axisRight.b(Color.WHITE);
        axisRight.b(0F);
        axisRight.a(1f);
        // The left axis is switched off here; only the right axis gets the white styling.
        getAxisLeft().c(false);
        getAxisLeft().a(false);
    }
}
