/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the legend in the lower left corner: a square of each data set's colour and its label. */
public class LegendRenderer extends Renderer {
    protected Paint mLegendLabelPaint;
    protected Paint mLegendFormPaint;
    protected Legend mLegend;
    private ChartData<?> mData;

    public LegendRenderer(ViewPortHandler viewPortHandler, Legend legend) {
        super(viewPortHandler);
        this.mLegend = legend;
        mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendLabelPaint.setTextSize(Utils.convertDpToPixel(9f));
        mLegendLabelPaint.setTextAlign(Paint.Align.LEFT);
        mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendFormPaint.setStyle(Paint.Style.FILL);
    }

    public Paint getLabelPaint() {
        return mLegendLabelPaint;
    }

    public void computeLegend(ChartData<?> data) {
        mData = data;
    }

    public void renderLegend(Canvas c) {
        if (!mLegend.isEnabled() || mData == null) return;
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        mLegendLabelPaint.setColor(mLegend.getTextColor());
        float size = mLegend.getTextSize();
        float x = mLegend.getXOffset();
        // The legend is always drawn in one row from the lower left, so the alignment,
        // orientation, form and wrapping settings that the library applies are ignored.
        float y = mViewPortHandler.getChartHeight() - mLegend.getYOffset();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            String label = mData.getDataSetByIndex(i).getLabel();
            if (label == null || label.isEmpty()) continue;
            mLegendFormPaint.setColor(mData.getDataSetByIndex(i).getColor());
            c.drawRect(x, y - size, x + size, y, mLegendFormPaint);
            x += size * 1.5f;
            c.drawText(label, x, y, mLegendLabelPaint);
            x += mLegendLabelPaint.measureText(label) + size;
        }
    }
}
