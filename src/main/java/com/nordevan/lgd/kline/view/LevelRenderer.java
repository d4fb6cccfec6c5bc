/*
 * Draws pivot levels for CandleRenderer: seven horizontal lines (R3, R2, R1, S1, S2, S3, pivot)
 * with value tags in the axis frame, and a marker from the latest candle's close towards a level
 * in the candle frame. Each drawing method returns at once when config has no levels and draws
 * only when isZoomed(). Non-zero config values replace colours set by the setters: getScaleMode
 * for supports, getScaleStep for resistances, getMinScale and getMaxScale for tag background and
 * text. setLevelColors supplies the marker bitmap, which drawMarker needs.
 */
package com.nordevan.lgd.kline.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.nordevan.lgd.common.util.TextMeasureUtils;
import com.nordevan.lgd.kline.bean.ChartLevel;
import com.nordevan.lgd.kline.chart.ChartSettings;
import com.nordevan.lgd.net.socket.bean.AbsQuote;

/**
 * 枢轴位图层（阻力/支撑/中枢线 + 标记图标）
 */
public class LevelRenderer {

    private Paint resistancePaint;
    private Paint supportPaint;
    private Paint pivotPaint;

    private TextPaint labelPaint;

    private Paint labelBgPaint;

    /** 枢轴位标记图标 */
    private Bitmap arrowBitmap;

    /** 渲染上下文 */
    private ChartSettings config;

    public LevelRenderer(ChartSettings config) {
        resistancePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        supportPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pivotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelBgPaint.setStyle(Paint.Style.FILL);
        this.config = config;
    }

    /**
     * Called from drawAxis with the origin on the top edge, so scaleValue's distance from the top
     * is used directly as y.
     */
    public void drawLevels(Canvas canvas, float rightHeight, float maxValue, float minValue, RectF gridBounds) {
        if (config.getLevels() == null) return;  // 尚无枢轴位数据
        if (config.isZoomed()) {
            if (config.getScaleMode() != 0) {
                supportPaint.setColor(config.getScaleMode());
            }
            if (config.getScaleStep() != 0) {
                resistancePaint.setColor(config.getScaleStep());
            }
            // Height 500, max 200, min 100 and an R3 of 180 put this line at 500 / 100 * 20 = 100
            // px.
            drawLevelLine(canvas, scaleValue(rightHeight, maxValue, minValue, config.getLevels().getResistance3()), config.getLevels().getResistance3(), resistancePaint, gridBounds);
            drawLevelLine(canvas, scaleValue(rightHeight, maxValue, minValue, config.getLevels().getResistance2()), config.getLevels().getResistance2(), resistancePaint, gridBounds);
            drawLevelLine(canvas, scaleValue(rightHeight, maxValue, minValue, config.getLevels().getResistance1()), config.getLevels().getResistance1(), resistancePaint, gridBounds);
            drawLevelLine(canvas, scaleValue(rightHeight, maxValue, minValue, config.getLevels().getSupport1()), config.getLevels().getSupport1(), supportPaint, gridBounds);
            drawLevelLine(canvas, scaleValue(rightHeight, maxValue, minValue, config.getLevels().getSupport2()), config.getLevels().getSupport2(), supportPaint, gridBounds);
            drawLevelLine(canvas, scaleValue(rightHeight, maxValue, minValue, config.getLevels().getSupport3()), config.getLevels().getSupport3(), supportPaint, gridBounds);
            drawLevelLine(canvas, scaleValue(rightHeight, maxValue, minValue, config.getLevels().getPivot()), config.getLevels().getPivot(), pivotPaint, gridBounds);
        }
    }

    /**
     * 绘制一条枢轴位水平线及其数值标签
     *
     * @param canvas 画布
     * @param y      横线的 y 像素
     */
    private void drawLevelLine(Canvas canvas, float y, float num, Paint paint, RectF gridBounds) {
        canvas.drawLine(gridBounds.left, y, gridBounds.right, y, paint);
        // 标签顶部不超出上边界
        float finalPrice = y - config.getTickCount() / 2;
        // The tag top is half a tick above the line but never above -(textSize + visibleCount),
        // the same clamp the axis labels use.
        float labelTop = finalPrice < -(config.getTextSize() + config.getVisibleCount()) ? (-(config.getTextSize() + config.getVisibleCount())) : finalPrice;
        float offset = TextMeasureUtils.baselineCentered(labelTop, config.getTickCount(), labelPaint.getFontMetrics());
        if (config.getMinScale() != 0) {
            labelBgPaint.setColor(config.getMinScale());
        }
        // The tag background runs from x getChartHeight() for getStartIndex() px, the same box as
        // the close-price tag; its text sits at getEndIndex() like the axis labels.
        canvas.drawRect(config.getChartHeight(), labelTop, config.getChartHeight() + config.getStartIndex(), labelTop + config.getTickCount(), labelBgPaint);
        if (config.getMaxScale() != 0) {
            labelPaint.setColor(config.getMaxScale());
        }
        canvas.drawText(AbsQuote.formatIndicator(num), config.getEndIndex(), offset, labelPaint);
    }

    /**
     * Runs in the candle frame with the origin at the content's bottom-right; top receives the
     * content width and bottom its height. x and y are entry 0's right body edge and close y.
     */
    public void drawMarker(Canvas canvas, float top, float bottom, float rightMaxHigh, float minLow, float close, float open, Paint upPaint, Paint downPaint, RectF hitTestRegion, float x, float y) {
        if (config.getLevels() == null) return;  // 尚无枢轴位数据
        if (config.isZoomed()) {
            // 标记终点 x
            float endX = x + config.getLastAction() / 2;
            // 标记终点 y：对应收盘价吸附到的枢轴位
            float endY = -valueToPixel(minLow, rightMaxHigh, 0, bottom, (snapToLevel(close) - minLow));
            // Rising candles (open below close) use upPaint and all others downPaint, for both the
            // line and the bitmap.
            Paint color = downPaint;
            if (open < close) {
                color = upPaint;
            }
            canvas.drawLine(x, y, endX, endY, color);
            // The region adds back the two translates draw() applied (chartHeight and width in x;
            // chartHeight, visibleCount, textSize and height in y), which puts it in view
            // coordinates. It reaches one bitmap size on each side of the marker centre.
            hitTestRegion.set(endX - arrowBitmap.getWidth() + top + config.getChartHeight(), endY - arrowBitmap.getHeight() + bottom + config.getChartHeight() + config.getVisibleCount() + config.getTextSize(), arrowBitmap.getWidth() + endX + top + config.getChartHeight(), arrowBitmap.getHeight() + endY + bottom + config.getChartHeight() + config.getVisibleCount() + config.getTextSize());
            // The bitmap is centred on the line's end point.
            canvas.drawBitmap(arrowBitmap, endX - arrowBitmap.getWidth() / 2, endY - arrowBitmap.getHeight() / 2, color);
        }
    }

    /**
     * 取第一个与输入值不同的枢轴位：输入值不低于中枢时先依次取 R1/R2/R3，否则依次取 S1/S2/S3
     *
     * @param value 输入值
     * @return 枢轴位 或 0
     */
    private float snapToLevel(float value) {
        float minLevelValue = 0;
        if (config.getLevels() == null) return minLevelValue;  // 尚无枢轴位数据
        ChartLevel chartLevel = config.getLevels();
        // With pivot 100, R1 105 and R2 110, a value of 103 snaps to R1, 105 to R2, and 95 to S1
        // unless it equals S1. A value at or above the pivot that equals all three resistances
        // falls through to the supports.
        if (value >= chartLevel.getPivot()) {
            if (value != chartLevel.getResistance1()) {
                return chartLevel.getResistance1();
            }
            if (value != chartLevel.getResistance2()) {
                return chartLevel.getResistance2();
            }
            if (value != chartLevel.getResistance3()) {
                return chartLevel.getResistance3();
            }
        }
        if (value != chartLevel.getSupport1()) {
            return chartLevel.getSupport1();
        }
        if (value != chartLevel.getSupport2()) {
            return chartLevel.getSupport2();
        }
        return chartLevel.getSupport3();
    }

    public void setLabelStyle(int size, int color, int color1) {
        // color fills the tag background and color1 colours the tag text.
        labelBgPaint.setColor(color);
        labelPaint.setTextSize(size);
        labelPaint.setColor(color1);
    }

    /**
     * 设置枢轴位线的颜色、线宽和标记图标。
     *
     * @param pivotColor      中枢线颜色
     * @param supportColor    支撑位线颜色（设置中有颜色时以设置为准）
     * @param resistanceColor 阻力位线颜色（设置中有颜色时以设置为准）
     * @param width           线宽
     * @param bitmap          枢轴位标记图标
     */
    public void setLevelColors(int pivotColor, int supportColor, int resistanceColor, int width, Bitmap bitmap) {
        this.arrowBitmap = bitmap;
        pivotPaint.setColor(pivotColor);
        pivotPaint.setStrokeWidth(width);
        if (this.config.getScaleMode() != 0) {
            supportColor = this.config.getScaleMode();
        }
        supportPaint.setColor(supportColor);
        supportPaint.setStrokeWidth(width);
        if (this.config.getScaleStep() != 0) {
            resistanceColor = this.config.getScaleStep();
        }
        resistancePaint.setColor(resistanceColor);
        resistancePaint.setStrokeWidth(width);
    }

    /**
     * 价格 -> 自顶部（最大值处）起算的像素位置
     */
    private float scaleValue(float rightHeight, float maxValue, float minValue, float f) {
        // Measured downward from maxValue: f equal to maxValue gives 0 and f equal to minValue
        // gives rightHeight.
        return rightHeight / (maxValue - minValue) * (maxValue - f);
    }

    /**
     * 值 -> 像素
     *
     * @param min      最小值
     * @param max      最大值
     * @param top      顶部
     * @param bottom   底部
     * @param capacity 相对最小值的价格差
     * @return 像素
     */
    public float valueToPixel(float min, float max, float top, float bottom, float capacity) {
        // Same formula as CandleRenderer.valueToPixel, so the marker end and the candles use
        // matching heights; drawMarker passes top 0.
        return capacity * (bottom - top) / (max - min);
    }
}
