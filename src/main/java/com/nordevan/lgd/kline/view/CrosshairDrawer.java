/*
 * Draws the crosshair overlay on a chart canvas: a horizontal price line with a filled price label
 * at its right end, a vertical line at the selected entry with a time label along the bottom, and
 * a vertical time line placed by timestamp. Every position is read from the shared ChartSettings
 * at draw time. The paints are created bare in the constructor and styled only by setLinePaint,
 * setCursorPaint and setTextStyle, so those must run before drawing. Price labels turn a y offset
 * back into a value using the caller's t, b and s arguments. drawTimeCursor relies on
 * findNearestIndex to turn a timestamp into an entry index.
 */
package com.nordevan.lgd.kline.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.nordevan.lgd.common.util.TextMeasureUtils;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.kline.chart.ChartSettings;
import com.nordevan.lgd.net.socket.bean.AbsQuote;

import java.util.List;

/**
 * 十字光标绘制类
 * 负责十字光标、价格光标和时间竖线的绘制
 */
public class CrosshairDrawer {

    /**
     * Time text size saved by setTextStyle; drawTimeCursor uses it to compute the width of its
     * label box.
     */
    private int textSize;

    /**
     * 配置状态
     */
    private ChartSettings chartState;

    /**
     * 时间文本画笔
     */
    private TextPaint timeTextPaint;

    /**
     * 价格文本画笔
     */
    private TextPaint priceTextPaint;

    /**
     * Stroke paint for the crosshair lines of drawPriceCursor and drawCrosshairAxes; setLinePaint
     * styles it.
     */
    private Paint axisLinePaint;

    /**
     * Fill paint behind the price and time labels; setTextStyle gives it its colour.
     */
    private Paint labelBgPaint;

    /**
     * Stroke paint for the vertical line drawn by drawTimeCursor; setCursorPaint styles it.
     */
    private Paint cursorLinePaint;

    /**
     * Fill paint for drawTimeCursor's label box; setCursorPaint sets colour 0, which is fully
     * transparent, so only the text shows.
     */
    private Paint cursorLabelBgPaint;

    /**
     * Keeps the settings object by reference, so changes made to it later show up on the next
     * draw.
     */
    public CrosshairDrawer(ChartSettings state) {
        chartState = state;
        timeTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        priceTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        axisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorLabelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Places the line at the touch y, shifted by getStepCount and getChartHeight, inside a band
     * running from y = -s up to 0. t is the value at y 0 and b the value at y -s, so the value is
     * -cursorY*(b-t)/s + t; with t=100, b=200, s=400 and cursorY=-100 it reads 125. When isLottery
     * is set, the value is rounded to a whole number rather than formatted by
     * AbsQuote.formatIndicator.
     */
    public void drawPriceCursor(Canvas canvas, float t, float b,float s,boolean isLottery){
        float cursorY = chartState.getTouchPoint().y - chartState.getStepCount() + chartState.getChartHeight();
        // A touch outside the band leaves the canvas untouched.
        if (!(cursorY >= -s && cursorY <= 0)) {
            return;
        }
        // 绘制水平光标线
        canvas.drawLine(-(chartState.getAnchor() - chartState.getStartIndex()) + chartState.getChartHeight(), cursorY, chartState.getChartHeight(), cursorY, axisLinePaint);

        // The label box starts where the line ends; it is getStartIndex wide and getTickCount
        // tall.
        float x2 = chartState.getChartHeight();
        // Puts half of getTickCount above cursorY, so the box is vertically centred on the line.
        float y1 = cursorY - chartState.getTickCount() / 2;

        // 绘制标签背景
        canvas.drawRect(
                x2, y1,
                x2 + chartState.getStartIndex(),
                y1 + chartState.getTickCount(),
                labelBgPaint
        );

        // 计算文本Y坐标
        float textY = com.nordevan.lgd.common.util.TextMeasureUtils.baselineCentered(y1, chartState.getTickCount(), priceTextPaint.getFontMetrics());

        // 格式化并绘制价格文本
        if(!isLottery){
            String priceText = AbsQuote.formatIndicator(-cursorY * (b - t) / s + t);
            // setTextStyle makes the price paint centre-aligned, so x is the middle of the label
            // box.
            canvas.drawText(priceText, chartState.getChartHeight() + chartState.getStartIndex() / 2, textY,
                    priceTextPaint);
        }else{
            // Math.round gives a whole number, so for example 125.6 is drawn as "126".
            String priceText = String.valueOf(Math.round(-cursorY * (b - t) / s + t));
            canvas.drawText(priceText, chartState.getChartHeight() + chartState.getStartIndex() / 2, textY,
                    priceTextPaint);
        }
    }

    /**
     * cursorX counts leftward from the right edge, so every x here is negative or zero. The value
     * formula is the same as in drawPriceCursor, but cursorY is first shifted by getChartHeight
     * plus getLabelSize.
     */
    public void drawCrosshairAxes(Canvas canvas, float t ,float b ,float s) {
        canvas.save();
        // 计算光标X范围
        float parentWidth = chartState.getAnchor() - chartState.getStartIndex();
        // Puts the line in the middle of the selected slot. For example, getScaledValue 10,
        // selected index 5, getLineWidth 0 and getDpRatio 0 give 10*6 - 5 = 55, so the line is
        // drawn at x = -55.
        float cursorX = chartState.getScaledValue() * (chartState.getSelectedIndex() + 1 - chartState.getLineWidth())
                - chartState.getScaledValue() / 2f - chartState.getDpRatio();
        float translateX1 = -cursorX;

        // 绘制垂直光标线（竖线）
        canvas.drawLine(translateX1, -chartState.getSpan() + chartState.getChartHeight(), translateX1, chartState.getChartWidth() + chartState.getHeadOffset() - chartState.getChartHeight(),
                axisLinePaint);

        // 绘制水平光标线（横线）
        float cursorY = chartState.getTouchPoint().y - chartState.getSpan();
        // The horizontal line and its price label appear only when the touch lies above
        // -getChartHeight.
        if (cursorY < -chartState.getChartHeight()) {
            canvas.drawLine(-parentWidth + chartState.getChartHeight()
                    , cursorY, chartState.getChartHeight(),
                    cursorY, axisLinePaint);

            // 绘制右侧价格标签
            float labelX1 = chartState.getChartHeight();
            // Centres the label box, getTickCount tall, on cursorY.
            float labelY1 = cursorY - chartState.getTickCount() / 2;

            // 绘制标签背景
            canvas.drawRect(labelX1, labelY1,
                    labelX1 + chartState.getStartIndex(),
                    labelY1 + chartState.getTickCount(),
                    labelBgPaint);

            // 计算价格与文本Y坐标
            float priceValue = -(cursorY + chartState.getChartHeight() + chartState.getLabelSize()) * (b - t) / s + t;
            String priceText = AbsQuote.formatIndicator(priceValue);
            float textY = com.nordevan.lgd.common.util.TextMeasureUtils.baselineCentered(labelY1, chartState.getTickCount(), priceTextPaint.getFontMetrics());

            // 绘制价格文本
            canvas.drawText(priceText, chartState.getChartHeight() + chartState.getStartIndex() / 2, textY,
                    priceTextPaint);
        }
        canvas.restore();
        // 绘制竖线时间标签
        canvas.save();

        // 计算文本水平位置
        if (cursorX < chartState.getDateOffset() / 2) {
            // Keeps the time box, getDateOffset wide, inside the chart. Near the right edge the
            // box ends at the line: with width 100 and cursorX 30 it spans -130 to -30. In the
            // middle of the chart it is centred on the line. Near the left edge it starts at the
            // line and extends to the right.
            translateX1 -= chartState.getDateOffset();
        } else if (!(cursorX > parentWidth - chartState.getDateOffset() / 2)) {
            translateX1 -= chartState.getDateOffset() / 2f;
        }

        // Centres the text baseline in the bottom band, which starts at getBottomLabel and is
        // getTimeOffset tall.
        float textY = com.nordevan.lgd.common.util.TextMeasureUtils.baselineCentered(chartState.getBottomLabel(), chartState.getTimeOffset(), timeTextPaint.getFontMetrics());
        // 绘制时间标签背景
        canvas.drawRect(
                translateX1,
                chartState.getBottomLabel(),
                translateX1 + chartState.getDateOffset(),
                chartState.getBottomLabel() + chartState.getTimeOffset(),
                labelBgPaint
        );

        // 绘制时间文本
        if (chartState.isValidIndex(chartState.getSelectedIndex())) {
            // The background box is drawn even for an invalid index; only the text depends on
            // isValidIndex.
            String timeText = com.nordevan.lgd.common.util.DateUtils.formatDateMinute(chartState.getEntry(chartState.getSelectedIndex()).getUnixTime());
            canvas.drawText(
                    timeText,
                    translateX1 + (chartState.getDateOffset() / 2),
                    textY,
                    timeTextPaint
            );
        }
        canvas.restore();
    }


    /**
     * 绘制光标时间线
     * @param canvas 画布
     * @param timestamp 时间戳
     */
    public void drawTimeCursor(Canvas canvas, long timestamp) {
        // 检查数据有效性
        if (chartState.getData() == null || chartState.getData().size() == 0){
            // Null or empty data draws nothing, so the search below never gets an empty range.
            return;
        }

        // 查找离timestamp最接近的数据点索引
        int canvasIdx = findNearestIndex(chartState.getData(), 0, chartState.getData().size() -1, timestamp);
        if (canvasIdx == -1){
            return;
        }

        // 开始绘制
        canvas.save();

        // 起始坐标点
        float parentWidth = chartState.getAnchor() - chartState.getStartIndex();
        // Uses the same slot-centre formula as drawCrosshairAxes, but without subtracting
        // getLineWidth from the found index.
        float cursorX = chartState.getScaledValue() * (canvasIdx + 1)
                - chartState.getScaledValue() / 2f - chartState.getDpRatio();
        float translateX1 = -cursorX;

        // 垂直光标线
        canvas.drawLine(translateX1, -chartState.getSpan() + chartState.getChartHeight(), translateX1, chartState.getChartWidth() + chartState.getHeadOffset() - chartState.getChartHeight(),
                cursorLinePaint);

        canvas.restore();
        // 底部时间区域
        canvas.save();

        // 计算文本水平位置
        int offsetX = TextMeasureUtils.textWidth(textSize) * "00-00 00:00".length();
        // The box width offsetX is TextMeasureUtils.textWidth(textSize) times the 11 characters of
        // the sample string. It is an int, so offsetX / 2 truncates, e.g. 121 gives 60. The three
        // placements follow drawCrosshairAxes, with offsetX in place of getDateOffset.
        if (cursorX < (offsetX / 2)) {
            translateX1 -= offsetX;
        } else if (!(cursorX > parentWidth - offsetX / 2)) {
            translateX1 -= offsetX / 2f;
        }

        float textY = com.nordevan.lgd.common.util.TextMeasureUtils.baselineCentered(chartState.getBottomLabel(), chartState.getTimeOffset(), timeTextPaint.getFontMetrics());
        // 光标时间线背景
       canvas.drawRect(
                translateX1,
                chartState.getBottomLabel(),
                translateX1 + offsetX,
                chartState.getBottomLabel() + chartState.getTimeOffset(),
                cursorLabelBgPaint
        );

        if (chartState.isValidIndex(canvasIdx)){
            // Formats the time with the getLabel pattern, whereas drawCrosshairAxes uses
            // formatDateMinute.
            String timeText = com.nordevan.lgd.common.util.DateUtils.formatWithPattern(chartState.getEntry(canvasIdx).getUnixTime(), chartState.getLabel());
            canvas.drawText(
                    timeText,
                    translateX1 + (offsetX / 2),
                    textY,
                    timeTextPaint
            );
        }
        canvas.restore();
    }

    /**
     * 查找数据点索引
     * @param data 数据列表
     * @param start 开始索引
     * @param end 结束索引
     * @param timestamp 时间戳
     * @return 最接近指定时间戳的索引
     */
    public int findNearestIndex(List<OHLCEntity> data, int start, int end, long timestamp) {
        // When start <= end, every returned index lies within [start, end], because both recursive
        // calls stay inside that range.
        int middle = (start + end) / 2;
        // An empty or single-element range returns start.
        if (start >= end) return start;

        long middleTimestamp = data.get(middle).getUnixTime();
        // Neighbours are clamped to the range, so at an edge the neighbour is the midpoint itself.
        long leftTimestamp = data.get(middle - 1 < start ? start : middle - 1).getUnixTime();
        long rightTimestamp = data.get(middle + 1 > end ? end : middle + 1).getUnixTime();
        // 当前中点值与给定值的差值
        long currentCha = Math.abs(timestamp - middleTimestamp);
        // 左边值与给定值的差值
        long leftCha = Math.abs(timestamp - leftTimestamp);
        // 右边值与给定值的差值
        long rightCha = Math.abs(timestamp - rightTimestamp);

        // 如果当前值与给定值相等，直接返回middle（索引）
        if (currentCha == 0) return middle;
        // Exact matches return at once; the midpoint is checked first, then the right neighbour,
        // then the left.
        if (rightCha == 0) return (middle + 1) > end ? end : (middle + 1);
        if (leftCha == 0) return (middle - 1) < start ? start : (middle - 1);

        // A midpoint closer than both of its neighbours is taken as the answer. That is correct
        // only when times are ordered, e.g. times 10, 20, 30, 40, 50 and timestamp 34 give
        // differences 14, 4, 6 at indexes 1 to 3, so index 2 is returned.
        if (currentCha < leftCha && currentCha < rightCha) {
            return middle;
        } else if (currentCha < leftCha && currentCha == rightCha) {
            // When the midpoint ties with one neighbour and beats the other, the tying neighbour
            // is returned.
            return (middle + 1) > end ? end : (middle + 1);
        } else if (currentCha == leftCha && currentCha < rightCha) {
            return (middle - 1) < start ? start : (middle - 1);
        }

        // 分治查找
        int leftIdx = findNearestIndex(data, start, middle - 1, timestamp);
        // Otherwise both halves are searched, which can visit every element of the range.
        int rightIdx = findNearestIndex(data, middle + 1, end, timestamp);

        // 比较左右查找结果
        long leftValue = data.get(leftIdx).getUnixTime();
        long rightValue = data.get(rightIdx).getUnixTime();
        // On equal distance the right-half result wins.
        return Math.abs(timestamp - leftValue) < Math.abs(timestamp - rightValue)
                ? leftIdx : rightIdx;
    }


    /**
     * 设置线条画笔样式
     * @param lineColor 线条颜色
     * @param lineWidth 线条宽度
     */
    public void setLinePaint(int lineColor, int lineWidth) {
        axisLinePaint.setColor(lineColor);
        axisLinePaint.setStrokeWidth(lineWidth);
        // STROKE style is set so that lines draw with the given width.
        axisLinePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 设置光标线及其标签背景画笔参数
     * @param cursorBackgroundColor 光标线颜色
     * @param cursorLineWidth 光标线宽度，-1 表示不修改
     */
    public void setCursorPaint(int cursorBackgroundColor, int cursorLineWidth) {
        cursorLinePaint.setColor(cursorBackgroundColor);
        // A width of -1 keeps the current stroke width.
        if (cursorLineWidth != -1) cursorLinePaint.setStrokeWidth(cursorLineWidth);
        cursorLinePaint.setStyle(Paint.Style.STROKE);
        cursorLabelBgPaint.setStyle(Paint.Style.FILL);
        cursorLabelBgPaint.setColor(0);
    }

    /**
     * 设置文本样式
     * @param labelBackColor 标签背景颜色
     * @param selectedTextColor 选择文字颜色
     * @param textSize 文本大小
     * @param labelSize 标签大小
     */
    public void setTextStyle(int labelBackColor, int selectedTextColor, int textSize, int labelSize) {
        // Time text uses textSize, while price text uses labelSize; both take selectedTextColor
        // and are centre-aligned.
        this.textSize = textSize;

        labelBgPaint.setStyle(Paint.Style.FILL);
        labelBgPaint.setColor(labelBackColor);

        timeTextPaint.setTextSize(textSize);
        timeTextPaint.setColor(selectedTextColor);
        timeTextPaint.setTextAlign(Paint.Align.CENTER);


        priceTextPaint.setTextSize(labelSize);
        priceTextPaint.setColor(selectedTextColor);
        priceTextPaint.setTextAlign(Paint.Align.CENTER);
    }
}
