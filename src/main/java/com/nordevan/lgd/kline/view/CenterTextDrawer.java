/*
 * Holds a centred text paint that takes its colour and size from setLabelStyle; draw currently
 * leaves the canvas untouched.
 */
package com.nordevan.lgd.kline.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.nordevan.lgd.kline.chart.ChartSettings;

public class CenterTextDrawer {
    private TextPaint labelPaint;
    private ChartSettings chartState;

    public CenterTextDrawer(ChartSettings chartState) {
        this.chartState = chartState;
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
    }


    /**
     * Centre alignment makes the x passed to drawText the middle of the text rather than its left
     * edge.
     */
    public void setLabelStyle(int backgroundTextColor, int backgroundTextSize) {
        labelPaint.setColor(backgroundTextColor);
        labelPaint.setTextSize(backgroundTextSize);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void draw(Canvas canvas) {
        // 当前不绘制任何内容
    }
}
