/*
 * Draws the chart background: an outline around the main area, an outline around a lower band, and
 * evenly spaced vertical grid lines with time labels along the bottom. The labels are thinned so
 * that neighbours keep at least a padded label width apart. A cursor line is also drawn at the
 * entry whose time equals getTimestamp. All geometry is read from the shared ChartSettings at draw
 * time. The setters must style the three paints before drawGrid runs.
 */
package com.nordevan.lgd.kline.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.kline.chart.ChartSettings;

import java.util.Calendar;

/**
 * 网格绘制类
 */
public class GridPainter {

    /**
     * 配置状态引用
     */
    private ChartSettings chartState;

    /**
     * 网格画笔
     */
    private Paint gridPaint;

    /**
     * 标签文字画笔
     */
    private TextPaint labelTextPaint;

    /**
     * 光标样式 - 画笔
     */
    private Paint cursorPaint;

    /**
     * Creates the paints unstyled; setGridStroke, setGridColor, setLabelColor, setLabelTextSize
     * and setCursorStyle configure them.
     */
    public GridPainter(ChartSettings chartState){
        this.chartState = chartState;
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG
                | TextPaint.LINEAR_TEXT_FLAG);
        this.cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 绘制网格
     * @param canvas 画布
     */
    public void drawGrid(Canvas canvas) {
        canvas.save();
        // Chart width is the getAnchor minus getStartIndex difference, and getSpan is the height
        // of the main area.
        int translateX = chartState.getAnchor() - chartState.getStartIndex();
        int translateY = chartState.getSpan();

        // 画主图/成交量图矩形
        if(chartState.getDataSize() != 0) {
            // Outlines are drawn only when there is data; the time axis is drawn either way.
            drawFrame(canvas, 0, 0, translateX, translateY);
            // The lower outline starts getSpan below getChartWidth and is getHeadOffset tall.
            drawBorder(canvas, 0,chartState.getChartWidth() + translateY,translateX,chartState.getHeadOffset());
        }
        // 绘制时间线
        drawTimeAxis(canvas, 0, translateY);
        canvas.restore();
    }

    private void drawFrame(Canvas canvas, float translateX1, float translateY, float translateX2, float translateY2){
        // off is half of getChartHeight, e.g. 2 gives an inset of 1 on every side.
        float off = chartState.getChartHeight() * 0.5f;

        canvas.drawRect(
                translateX1 + off,
                translateY + off,
                translateX2 - off, // 边界内缩半个线宽
                translateY2 - off, // 边界内缩半个线宽
                gridPaint
        );
    }

    /**
     * Translates first, so the rectangle's size is translateX2 by translateY2 from the new origin.
     */
    private void drawBorder(Canvas canvas, float translateX1, float translateY, float translateX2, float translateY2 ){
        canvas.save();
        canvas.translate(translateX1, translateY);
        float off = chartState.getChartHeight() * 0.5f;
        canvas.drawRect(
                off,
                off,
                translateX2 - off, // 边界内缩半个线宽
                translateY2 - off, // 边界内缩半个线宽
                gridPaint
        );
        canvas.restore();
    }

    /**
     * 绘制时间坐标轴
     * @param canvas 画布
     * @param translateX 网格绘制起始 X 坐标
     * @param translateY 网格绘制起始 Y 坐标
     */
    private void drawTimeAxis(Canvas canvas, float translateX, float translateY) {
        canvas.save();
        canvas.translate(translateX, translateY);

        // 计算网格尺寸
        float parentWidth = chartState.getAnchor() - chartState.getStartIndex();

        // 获取文本度量信息
        Paint.FontMetrics fontMetrics = labelTextPaint.getFontMetrics();

        // 计算文本垂直位置（居中）
        float textY = com.nordevan.lgd.common.util.TextMeasureUtils.baselineCentered(
                chartState.getBottomLabel(),
                chartState.getChartWidth() - chartState.getBottomLabel() - chartState.getPageSize(),
                fontMetrics
        );

        // 创建剪切区域
        canvas.save();
        // Moves the origin to the right edge, so slot positions below are negative. The clip then
        // keeps all drawing inside the chart's full width and height.
        canvas.translate(parentWidth, 0);
        canvas.clipRect(
                -parentWidth, -chartState.getSpan(),
                0,
                chartState.getChartWidth() + chartState.getHeadOffset()
        );

        // 向左偏移一个线宽
        canvas.save();
        canvas.translate(-chartState.getChartHeight(), 0);

        // Labelling starts at index getLineWidth, counting leftward from the right edge.
        int startIndex = chartState.getLineWidth();
        // Number of slots to scan plus one. For example, width 500, getChartHeight 1 and
        // getScaledValue 10 give ceil(49.8) + 1 = 51.
        int endIndex = (int) Math.ceil((parentWidth - (chartState.getChartHeight() * 2)) / chartState.getScaledValue())+1;

        // 迭代绘制每个时间标签和网格线
        int lastIndex = -1;
        float lastDrawX = -1;
        float lastDrawWidth = -1;
        // 上一个已绘制标签的X坐标
        float lastLabelX = 0;
        // Slot position advances by lastIndex, which counts only valid entries, so invalid indexes
        // leave no gap.
        for (int i = startIndex; i < startIndex+ endIndex; i++) {
            if(chartState.isValidIndex(i)){
                lastIndex++;
                OHLCEntity entity = chartState.getEntry(i);

                // 计算时间标签X坐标
                float x = -(lastIndex + 1) * chartState.getScaledValue() + chartState.getScaledValue()/2f + chartState.getDpRatio();

                // Both widths are measured once, from the first valid entry's label. lastDrawX is
                // the bare text width; lastDrawWidth adds four spaces on each side and sets the
                // minimum label spacing.
                if(lastDrawX == -1 || lastDrawWidth == -1){
                    String timeText = com.nordevan.lgd.common.util.DateUtils.formatWithPattern(entity.getUnixTime(), chartState.getLabel());
                    // 计算文本宽度
                    lastDrawX = labelTextPaint.measureText(timeText);
                    lastDrawWidth = labelTextPaint.measureText("    " + timeText + "    ");
                }

                // With the MM-dd pattern, only entries at midnight are labelled.
                if(chartState.getLabel().equals("MM-dd")){
                    Calendar calendar = Calendar.getInstance();
                    // Entry times are in seconds, while Calendar takes milliseconds.
                    calendar.setTimeInMillis( entity.getUnixTime() * 1000 );

                    // lastLabelX starts at 0 and x is negative, so with lastDrawWidth 80 a slot at
                    // -75 is skipped and one at -85 is labelled.
                    if(lastLabelX - x >= lastDrawWidth){
                        if(calendar.get(Calendar.HOUR_OF_DAY) == 0 ){
                            String timeText = com.nordevan.lgd.common.util.DateUtils.formatWithPattern(entity.getUnixTime(), chartState.getLabel());
                            // The text paint is never given an alignment, so it draws
                            // left-aligned; subtracting half the width centres the text on x.
                            canvas.drawText(timeText, x - lastDrawX/2, textY, labelTextPaint);

                            lastLabelX = x;
                            canvas.drawLine(x, -chartState.getSpan(), x, 0.0f, gridPaint);
                            canvas.drawLine(x, chartState.getChartWidth(), x, chartState.getChartWidth() + chartState.getHeadOffset(), gridPaint);
                        }
                    }
                }else{
                    // For other patterns, any entry far enough from the last label gets a label
                    // and grid lines.
                    if(lastLabelX - x >= lastDrawWidth ){
                        String timeText = com.nordevan.lgd.common.util.DateUtils.formatWithPattern(entity.getUnixTime(), chartState.getLabel());
                        canvas.drawText(timeText, x - lastDrawX/2, textY, labelTextPaint);

                        // 绘制主图分割线
                        canvas.drawLine(x, -chartState.getSpan(), x, 0.0f, gridPaint);
                        // 绘制成交量区域分割线
                        canvas.drawLine(x, chartState.getChartWidth(), x, chartState.getChartWidth() + chartState.getHeadOffset(), gridPaint);

                        lastLabelX = x;
                    }
                }

                // A getTimestamp of -1 means no cursor line is drawn.
                if(chartState.getTimestamp() != -1 && chartState.getTimestamp() == entity.getUnixTime()){
                    // 绘制十字时间垂直线
                    canvas.drawLine(x, -chartState.getSpan(), x, 0.0f, cursorPaint);
                }
            }
        }
        // The three restores undo this method's three saves, in reverse order.
        canvas.restore();
        canvas.restore();
        canvas.restore();
    }

    public void setGridStroke(int chartGridWidth) {
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(chartGridWidth);
    }

    public void setGridColor(int gridColor) {
        gridPaint.setColor(gridColor);
    }

    public void setLabelColor(int labelColor) {
        labelTextPaint.setColor(labelColor);
    }

    /**
     * labelStroke only affects text drawn with a stroke style; the paint keeps its default fill
     * style.
     */
    public void setLabelTextSize(int textSize, int labelStroke) {
        labelTextPaint.setTextSize(textSize);
        labelTextPaint.setStrokeWidth(labelStroke);
    }

    public void setCursorStyle(int cursorColor, int cursorLineWidth) {
        cursorPaint.setColor(cursorColor);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(cursorLineWidth);
    }

}
