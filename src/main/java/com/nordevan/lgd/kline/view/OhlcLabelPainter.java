/*
 * Draws a price tag beside a candle: a dashed horizontal line leading out from the candle, then
 * the price text formatted by AbsQuote.formatOHLC. When there is not enough room on the right,
 * both go to the left. Sizes are read from the shared ChartSettings at draw time. The dash
 * pattern, however, is fixed in the constructor, and setLabelStyle must run to attach it and style
 * both paints.
 */
package com.nordevan.lgd.kline.view;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.text.TextPaint;

import com.nordevan.lgd.common.util.TextMeasureUtils;
import com.nordevan.lgd.kline.chart.ChartSettings;
import com.nordevan.lgd.net.socket.bean.AbsQuote;

/**
 * OHLC标签绘制类
 */
public class OhlcLabelPainter {

    /**
     * 配置状态
     */
    private ChartSettings chartState;

    private TextPaint textPaint;

    private Paint linePaint;

    private PathEffect dashEffect;

    /**
     * The dash lengths come from getBottomPadding and are read once, so later changes to that
     * setting do not change the dash pattern.
     */
    public OhlcLabelPainter(ChartSettings labelBgPaint){
        this.chartState = labelBgPaint;
        this.textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG
                | TextPaint.LINEAR_TEXT_FLAG);

        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        dashEffect = new DashPathEffect(new float[] {
                this.chartState.getBottomPadding(), this.chartState.getBottomPadding()
        }, 1f);
    }


    /**
     * 绘制OHLC数据标签
     * @param canvas 画布
     * @param cursorObj 数据点X坐标
     * @param cursorY 标签垂直坐标
     * @param currentIntervalH 未使用
     * @param extraValue 未使用
     * @param obj 要显示的价格
     * @param paramsStatus 绘制参数状态
     */
    public void drawOhlcLabel(Canvas canvas, float cursorObj, float cursorY, float currentIntervalH, float extraValue, float obj
            , int paramsStatus) {
        // The matching restore is done inside each of the two branches.
        canvas.save();

        // 根据绘制参数状态调整Y坐标
        switch (paramsStatus){
            // paramsStatus 1 keeps cursorY, 2 raises it by getTextSize, and any other value resets
            // it to 0.
            case 1:
                break;
            case 2:
                cursorY -= chartState.getTextSize();
                break;
            default:
                cursorY = 0;
                break;
        }

        // 计算右侧可用空间
        float cursorXFirst = 0 - cursorObj - chartState.getScaledValue()/2f;
        String labelText = AbsQuote.formatOHLC(obj, chartState.getActiveIndex());
        float labelTextWidth = textPaint.measureText(labelText);
        // Space needed on the right: a line of length getMinValue plus the text.
        float labelTextWidthEnd = chartState.getMinValue() + labelTextWidth;

        // 右侧空间不足时标签绘制在左侧
        if (cursorXFirst < labelTextWidthEnd){
            // Left placement. For example, with cursorObj -30, getScaledValue 10, getMinValue 20
            // and text width 40, the right side has 25 but needs 60. The line then runs from -45
            // to -25 and the text starts at -85.
            float cursorX = cursorObj
                - (chartState.getMinValue() - chartState.getScaledValue()/2f);
            float cursorXLeft = cursorObj + chartState.getScaledValue()/2f;
            // k is the vertical middle of a box of height getMaxValue whose top is cursorY.
            float k = chartState.getMaxValue()/2 + cursorY;
            // 绘制中心线
            canvas.drawLine(cursorX,k
                    ,cursorXLeft,k
                    , linePaint);

            // The text paint is left-aligned by default, so subtracting the width makes the text
            // end at the line's start.
            canvas.drawText(labelText, cursorX - labelTextWidth
                    ,
                    TextMeasureUtils.baselineCentered(cursorY, chartState.getMaxValue(),
                            textPaint.getFontMetrics()), textPaint);
            canvas.restore();
        }else{
            // 标签绘制在右侧
            float cursorX = cursorObj
                    + chartState.getScaledValue()/2f;
            // Right placement: the line runs getMinValue from the candle's right edge, and the
            // text begins where it ends.
            float labelTextWidthStart = cursorX + chartState.getMinValue();
            float k = chartState.getMaxValue()/2 + cursorY;
            // 绘制中心线
            canvas.drawLine(cursorX,k
                    ,labelTextWidthStart,k
                    , linePaint);
            canvas.drawText(labelText, labelTextWidthStart
                    ,
                    TextMeasureUtils.baselineCentered(cursorY, chartState.getMaxValue(),
                            textPaint.getFontMetrics()), textPaint);
            canvas.restore();
        }
    }


    /**
     * 设置标签样式参数
     * @param textSize 文本大小
     * @param labelColor 标签颜色
     * @param labelWidth 虚线线宽
     */
    public void setLabelStyle(int textSize, int labelColor, int labelWidth){
        textPaint.setTextSize(textSize);
        textPaint.setColor(labelColor);
        linePaint.setColor(labelColor);
        linePaint.setStrokeWidth(labelWidth);
        // The dash effect is attached only here, so setLabelColor alone leaves the line solid.
        linePaint.setPathEffect(dashEffect);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 设置标签颜色
     * @param labelColor 标签颜色
     */
    public void setLabelColor(int labelColor){
        // 设置文本与线条颜色
        textPaint.setColor(labelColor);
        // Changes colour only; size, width and dash stay as setLabelStyle left them.
        linePaint.setColor(labelColor);
    }
}
