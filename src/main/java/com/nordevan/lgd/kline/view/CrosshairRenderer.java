/*
 * Draws the latest close-price line and its price tag for CandleRenderer, which passes coordinates
 * already in its own frame. The dashed stroke comes from setLineStyle and the centred text from
 * setTextStyle; setCrossPosition only stores values.
 */
package com.nordevan.lgd.kline.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.text.TextPaint;

import com.nordevan.lgd.common.util.TextMeasureUtils;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.kline.chart.ChartSettings;
import com.nordevan.lgd.net.socket.bean.AbsQuote;

/**
 * 最新收盘价图层：绘制收盘价虚线及其价格标签。
 */
public class CrosshairRenderer {

    private Paint linePaint;
    private Paint fillPaint;
    private TextPaint textPaint;
    private PathEffect dashEffect;
    private int labelBgColor = Color.parseColor("#a1a1a1");

    private ChartSettings config;

    /** 由 setCrossPosition 保存的位置参数 */
    private int crossX;
    private int crossY;
    private int crossIndex;

    public CrosshairRenderer(ChartSettings config) {
        this.config = config;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The dash alternates getGridPadding() px drawn and the same gap, starting 1 px into the
        // pattern; it takes effect once setLineStyle attaches it.
        dashEffect = new DashPathEffect(new float[]{config.getGridPadding(), config.getGridPadding()}, 1);
    }

    public void drawLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {
        canvas.save();
        canvas.drawLine(startX, startY, stopX, stopY, linePaint);
        canvas.restore();
    }

    /**
     * 绘制收盘价标签：背景矩形及居中的收盘价文字。
     * @param left     标签左边
     * @param top      标签上边
     * @param right    标签右边
     * @param bottom   标签下边
     * @param entity   取其收盘价显示的 K 线数据
     */
    public void drawPriceLabel(Canvas canvas, float left, float top, float right, float bottom, OHLCEntity entity) {
        canvas.save();
        fillPaint.setColor(labelBgColor);
        canvas.drawRect(left, top, right, bottom, fillPaint);
        // The baseline is centred in a box getTickCount() tall from top, the same height
        // CandleRenderer gives the rect.
        float scrollY = TextMeasureUtils.baselineCentered(top, config.getTickCount(), textPaint.getFontMetrics());
        if (!config.isCompact()) {
            // left + getStartIndex() / 2 is the box's middle when the box is getStartIndex() wide,
            // and setTextStyle centres the text there. Compact mode draws the box without text.
            canvas.drawText(AbsQuote.formatOHLC(entity.getClose(), config.getActiveIndex()), left + (config.getStartIndex() / 2), scrollY, textPaint);
        }
        canvas.restore();
    }

    public void setLineStyle(int color, int size) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(dashEffect);
        linePaint.setStrokeWidth(size);
        linePaint.setColor(color);
    }

    /**
     * Arguments arrive as x, index, y and are stored by those roles.
     */
    public void setCrossPosition(int x, int i, int y) {
        crossX = x;
        crossY = y;
        crossIndex = i;
    }

    public void setTextStyle(int color, int textSize) {
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(color);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }
}
