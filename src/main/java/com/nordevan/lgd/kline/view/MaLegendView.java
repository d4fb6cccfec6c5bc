/*
 * Draws one moving-average legend entry (a filled circle, the average's name and its formatted
 * value) and acts as a tappable ChartInteraction whose click flips a display flag in the shared
 * ChartSettings. setLegendStyle must run before draw or onClick, because both call equals on the
 * stored name. The value comes from the selected entry while the chart is highlighted and from
 * getLineWidth() otherwise. Names other than MA5, MA10 and MA20 show an empty value, and their
 * clicks do nothing.
 */
package com.nordevan.lgd.kline.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.nordevan.lgd.common.util.TextMeasureUtils;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.kline.chart.ChartSettings;
import com.nordevan.lgd.kline.chart.TimeframeUtil;
import com.nordevan.lgd.kline.interaction.ChartInteraction;
import com.nordevan.lgd.net.socket.bean.AbsQuote;

public class MaLegendView implements ChartInteraction {
    private Paint circlePaint;
    private TextPaint textPaint;
    private ChartSettings chartState;
    private String maName;
    private int leftOffset;
    private RectF bounds;
    private boolean visible = true;

    public MaLegendView(ChartSettings chartState) {
        this.chartState = chartState;
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
    }

    public void draw(Canvas canvas) {
        // Nothing is drawn, and the bounds stay null, while there is no data or the drag offset
        // counts as zero.
        if (chartState.getDataSize() == 0 || TimeframeUtil.isZero(chartState.getDragOffset())) {
            return;
        }
        // The hit area is fixed on the first drawn frame; later changes to leftOffset or chart
        // sizes do not move it.
        if (bounds == null) {
            bounds = new RectF();
            this.bounds.set(chartState.getChartHeight() + leftOffset,
                    chartState.getChartHeight(),
                    chartState.getChartHeight() + leftOffset + chartState.getCandleWidth(),
                    chartState.getChartHeight() + chartState.getVisibleCount() * 2);
        }
        canvas.save();
        canvas.translate(chartState.getChartHeight(), chartState.getChartHeight());
        // The baseline is centred in the band that starts at getLowerBound(), whose height is
        // getVisibleCount() minus both bounds.
        float textBase = TextMeasureUtils.baselineCentered(chartState.getLowerBound(),
                chartState.getVisibleCount() - chartState.getLowerBound()-
                        chartState.getUpperBound(), textPaint.getFontMetrics());
        float circleLeft = chartState.getStepSize() + chartState.getTickInterval();
        float circleHeight = chartState.getVisibleCount() / 2.0F;
        String maValue = "";
        int index;
        if (chartState.isHighlighted()) {
            index = chartState.getSelectedIndex();
        } else {
            index = chartState.getLineWidth();
        }
        // An out-of-range index leaves the value text empty, but the name is still drawn.
        if (index < chartState.getDataSize() && index >= 0) {
            OHLCEntity entry =chartState.getEntry(index);
            if (maName.equals("MA5")) {
                maValue = AbsQuote.formatIndicator(entry.getMa5());
            } else if (maName.equals("MA10")) {
                maValue = AbsQuote.formatIndicator(entry.getMa10());
            } else if (maName.equals("MA20")) {
                maValue = AbsQuote.formatIndicator(entry.getMa20());
            }
        }
        // Hiding skips only the drawing; the bounds are still set and onClick still toggles its
        // flag.
        if (visible) {
            canvas.drawCircle(leftOffset+circleLeft, circleHeight,
                    chartState.getTickInterval(), circlePaint);
            canvas.drawText(maName, leftOffset+chartState.getCandleSpacing(), textBase, textPaint);
            // The value starts (name length + 1) × getCrossY() past the name. For example, "MA10"
            // with getCrossY() of 12 puts it 60 px further right.
            canvas.drawText(maValue, leftOffset+chartState.getCandleSpacing() +
                    (maName.length() + 1) * chartState.getCrossY(), textBase, textPaint);
        }
        canvas.restore();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLegendStyle(int labelColor, int labelSize, int circleColor, String maTitle, int candleSpacing) {
        textPaint.setColor(labelColor);
        textPaint.setTextSize(labelSize);
        circlePaint.setColor(circleColor);
        maName = maTitle;
    }

    public void setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public void onClick() {
        // Each known name toggles a different chart flag: MA5 toggles the grid, MA10 the volume
        // and MA20 the MA lines.
        if (maName.equals("MA5")) {
            chartState.setShowGrid(!chartState.isShowGrid());
        } else if (maName.equals("MA10")) {
            chartState.setShowVolume(!chartState.isShowVolume());
        } else if (maName.equals("MA20")) {
            chartState.setShowMa(!chartState.isShowMa());
        }
    }
}
