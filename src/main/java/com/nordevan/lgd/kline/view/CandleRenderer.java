/*
 * Draws the main candlestick pane and its overlays. It works out how many candles fit the content
 * width and scans them for the visible price range. It then draws the grid and price scale, and
 * inside a clip draws the candles, three moving-average paths and the pivot marker. Last, it
 * passes the same coordinates to the optional close-price line, high/low labels, crosshair and
 * time-cursor layers. All drawing happens in draw(), which moves the origin to the bottom-right of
 * the content area and lays candles out leftwards from index config.getLineWidth(). The owned
 * LevelRenderer draws level lines during drawAxis and the marker for entry 0, and writes the
 * marker's tap area into hitBounds, which getBounds() returns and onClick() answers.
 */
package com.nordevan.lgd.kline.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;

import com.nordevan.lgd.common.util.TextMeasureUtils;
import com.nordevan.lgd.kline.listener.OnSelectListener;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.kline.chart.ChartSettings;
import com.nordevan.lgd.kline.chart.TimeframeUtil;
import com.nordevan.lgd.kline.interaction.ChartInteraction;
import com.nordevan.lgd.net.socket.bean.AbsQuote;

/**
 * K 线主图层：蜡烛 + MA + 坐标轴网格，
 * 叠加于上：{@link CrosshairRenderer}（最新收盘价线）、{@link OhlcLabelPainter}（最高/最低价标签）、
 * {@link CrosshairDrawer}（交叉轴 + 时间游标）、{@link LevelRenderer}（枢轴位标记）。
 */
public class CandleRenderer implements ChartInteraction {

    /** 最新收盘价线与标签 */
    private CrosshairRenderer crosshair;
    /** 最高/最低价标签 */
    private OhlcLabelPainter extremaMarker;
    /** 交叉轴与时间游标叠加层 */
    private CrosshairDrawer indicatorRenderer;

    /**
     * The three paths are reset before the candle loop and refilled on every draw(), so points
     * from one frame never carry into the next.
     */
    private Path ma5Path;
    private Path ma10Path;
    private Path ma20Path;

    private Paint ma5Paint;
    private Paint ma10Paint;
    private Paint ma20Paint;
    /**
     * upPaint draws candles whose open is above close and downPaint those whose open is below
     * close; flat candles borrow one of the two from a later entry, and both are handed to
     * LevelRenderer for the marker.
     */
    private Paint upPaint;
    private Paint downPaint;
    private TextPaint axisTextPaint;
    private Paint gridPaint;

    /** 网格分段数（默认为 5） */
    private int gridLineCount = 5;
    /** 可见价格区间的中点值 */
    private float midValue = Integer.MIN_VALUE;
    /** 每像素对应的价格 */
    private float stepValue = Integer.MIN_VALUE;

    /** 网格线的绘制范围 */
    private RectF gridBounds = new RectF();
    /** 枢轴位标记的可点击区域，由 LevelRenderer 填充 */
    private RectF hitBounds = new RectF();

    /** 渲染上下文 */
    private ChartSettings config;
    /** 枢轴位标记（阻力/支撑线 + 箭头） */
    private LevelRenderer levelDrawer;
    /** 枢轴位详情回调 */
    private OnSelectListener detailListener;

    /**
     * Each paint starts with only anti-aliasing; colours, widths and styles come from the setters
     * further down. The LevelRenderer built here shares this config.
     */
    public CandleRenderer(ChartSettings config) {
        upPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        downPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ma5Path = new Path();
        ma10Path = new Path();
        ma20Path = new Path();
        ma5Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ma10Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ma20Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.config = config;
        levelDrawer = new LevelRenderer(config);
    }

    // ---- 渲染依赖注入 ----

    public void setCrosshair(CrosshairRenderer crosshair) { this.crosshair = crosshair; }

    /**
     * Each overlay is optional: draw() checks each one for null and skips its layer when unset.
     */
    public void setExtremaMarker(OhlcLabelPainter extremaMarker) { this.extremaMarker = extremaMarker; }

    public void setIndicatorRenderer(CrosshairDrawer indicatorRenderer) { this.indicatorRenderer = indicatorRenderer; }

    /**
     * Saves are balanced: the two restores at the end pop the outer save and the origin move, the
     * restore after the MA paths pops the clip, and each overlay pops its own save. The caller's
     * canvas state is therefore unchanged on return. Nothing is drawn when the config is empty or
     * the drag offset tests as zero.
     */
    public void draw(Canvas canvas) {
        if (config.isEmpty() || TimeframeUtil.isZero(config.getDragOffset())) {
            return;
        }
        canvas.save();
        // Width left after subtracting getStartIndex() and twice getChartHeight(); the origin
        // move, the clip, the close-price line and the extreme search all treat it as the content
        // width.
        float expandDistance = config.getAnchor() - config.getStartIndex() - config.getChartHeight() * 2;
        // Height left after padding on both sides and the room reserved above (visible count plus
        // text size) and below (label size); every price-to-pixel conversion uses it as the full
        // scale.
        float expandDistance2 = config.getSpan() - config.getChartHeight() * 2 - config.getVisibleCount() - config.getTextSize() - config.getLabelSize();
        // 平移到图表内容区域的左上角（扣除内边距）
        canvas.translate(config.getChartHeight(), config.getChartHeight() + config.getVisibleCount() + config.getTextSize());
        // 蜡烛宽度
        float mWidth = config.getScaledValue();
        // 能容纳的最大蜡烛数
        int candleCount = (int) (Math.ceil(expandDistance / mWidth)) + 1;
        // 起始索引
        int candleStart = config.getLineWidth();
        // 坐标原点移到内容区域右下角
        canvas.save();
        // candleCount covers the width in whole candles plus one: a width of 300 and candle width
        // 20 give ceil(15) + 1 = 16 indices from getLineWidth(). This move puts the origin at the
        // content's bottom-right, so candle x and price y are offsets measured leftwards and
        // upwards as negatives.
        canvas.translate(expandDistance, expandDistance2);
        // 可见范围内的最小值和最大值
        float minPrice = findMinPrice(candleStart, candleCount);
        // Both extremes are scanned over start..start+count inclusive, one index more than the
        // candle loop. They include non-zero moving averages and, when zoomed with levels present,
        // R3 and S3, so those lines map inside the pane.
        float maxPrice = findMaxPrice(candleStart, candleCount);
        // 绘制网格线与价格刻度
        float scrollY5 = -expandDistance2;
        // drawAxis moves the origin up to the top edge (y = -height) and right by
        // getChartHeight(), and restores before returning, so the candle code below is back in the
        // bottom-right frame.
        drawAxis(canvas, config.getChartHeight(), scrollY5, expandDistance, expandDistance2, minPrice, maxPrice);
        // 蜡烛区域剪裁矩形
        canvas.save();
        // Clip spans the full content width, from the top edge less the space above it down to
        // getLabelSize() below the bottom. Candles and MA paths therefore cannot cross the right
        // edge at x = 0.
        canvas.clipRect(-expandDistance, scrollY5 - config.getTextSize() - config.getVisibleCount(), 0, config.getLabelSize());
        // 清空 MA 路径
        ma5Path.reset();
        ma10Path.reset();
        ma20Path.reset();
        // firstDrawIndex 为有效蜡烛的绘制序号，从 0 开始，自右向左排列
        int firstDrawIndex = -1;
        // Only valid indices advance firstDrawIndex, so an invalid index leaves no empty slot;
        // each drawn candle takes the next slot to the left.
        for (int index = candleStart; index < candleStart + candleCount; index++) {
            if (config.isValidIndex(index)) {
                firstDrawIndex++;
                OHLCEntity entity = config.getEntry(index);
                // 蜡烛实体左右边界
                float left = -mWidth * (firstDrawIndex + 1) + config.getLastVisible() + config.getDpRatio();
                float right = -mWidth * firstDrawIndex - config.getLastVisible() + config.getDpRatio();
                // 像素高度，绘制时取负值（y 轴向上为负）
                float highY = valueToPixel(minPrice, maxPrice, 0, expandDistance2, entity.getHigh() - minPrice);
                float lowY = valueToPixel(minPrice, maxPrice, 0, expandDistance2, entity.getLow() - minPrice);
                // 蜡烛中心点 x
                float centerX = -mWidth / 2 - mWidth * firstDrawIndex + config.getDpRatio();
                float closeY;
                // 开盘价高于收盘价
                if (entity.getOpen() > entity.getClose()) {
                    float openY = valueToPixel(minPrice, maxPrice, 0, expandDistance2, entity.getOpen() - minPrice);
                    closeY = -valueToPixel(minPrice, maxPrice, 0, expandDistance2, entity.getClose() - minPrice);
                    canvas.drawRect(left, -openY, right, closeY, upPaint);
                    canvas.drawLine(centerX, -highY, centerX, -lowY, upPaint);
                } else if (entity.getOpen() < entity.getClose()) {
                    // Open below close uses downPaint. closeY is kept outside the branches because
                    // the pivot marker for entry 0 starts from it.
                    closeY = -valueToPixel(minPrice, maxPrice, 0, expandDistance2, entity.getClose() - minPrice);
                    float openY = valueToPixel(minPrice, maxPrice, 0, expandDistance2, entity.getOpen() - minPrice);
                    canvas.drawRect(left, closeY, right, -openY, downPaint);
                    canvas.drawLine(centerX, -highY, centerX, -lowY, downPaint);
                } else {
                    // Open equal to close draws a flat line instead of a body, coloured from
                    // entries at higher indices, which sit further to the left. A later entry
                    // whose close equals this open passes on its own direction, and a flat one
                    // with that close is skipped.
                    closeY = -valueToPixel(minPrice, maxPrice, 0, expandDistance2, entity.getClose() - minPrice);
                    float openY = -valueToPixel(minPrice, maxPrice, 0, expandDistance2, entity.getOpen() - minPrice);
                    // 开盘价等于收盘价：根据后续数据确定颜色
                    OHLCEntity entityNext = null;
                    for (int ii = index + 1; ii < config.getDataSize(); ii++) {
                        entityNext = config.getEntry(ii);
                        if (entityNext.getClose() == entity.getOpen()) {
                            // 后续数据也开收相等时继续向后查找
                            if (entityNext.getOpen() == entityNext.getClose()) {
                                continue;
                            }
                            if (entityNext.getOpen() < entityNext.getClose()) {
                                canvas.drawLine(left, closeY, right, openY, downPaint);
                                canvas.drawLine(centerX, -highY, centerX, -lowY, downPaint);
                            } else {
                                canvas.drawLine(left, closeY, right, openY, upPaint);
                                canvas.drawLine(centerX, -highY, centerX, -lowY, upPaint);
                            }
                            break;
                        } else if (entity.getOpen() > entityNext.getClose()) {
                            // A later close that differs decides the colour by comparison: open 10
                            // with a next close of 9 takes this branch and uses downPaint, while a
                            // next close of 11 falls to the else and uses upPaint.
                            canvas.drawLine(left, closeY, right, openY, downPaint);
                            canvas.drawLine(centerX, -highY, centerX, -lowY, downPaint);
                            break;
                        } else {
                            canvas.drawLine(left, closeY, right, openY, upPaint);
                            canvas.drawLine(centerX, -highY, centerX, -lowY, upPaint);
                            break;
                        }
                    }
                    // 无后续数据
                    if (null == entityNext) {
                        // entityNext is still null only when index + 1 already reaches
                        // getDataSize(); the flat candle then uses downPaint.
                        canvas.drawLine(left, closeY, right, openY, downPaint);
                        canvas.drawLine(centerX, -highY, centerX, -lowY, downPaint);
                    }
                }
                // ma绘制
                float ma5y = valueToPixel(minPrice, maxPrice, 0, expandDistance2, entity.getMa5() - minPrice);
                float ma10y = valueToPixel(minPrice, maxPrice, 0, expandDistance2, entity.getMa10() - minPrice);
                float ma20y = valueToPixel(minPrice, maxPrice, 0, expandDistance2, entity.getMa20() - minPrice);
                // Each path starts with moveTo only at candleStart, and every later non-zero value
                // appends a lineTo, so a missing value is bridged by one straight segment.
                if (index == candleStart) {
                    // ma5
                    if (entity.getMa5() != 0) {
                        ma5Path.moveTo(right - mWidth / 2, -ma5y);
                    }
                    // ma10
                    if (entity.getMa10() != 0) {
                        ma10Path.moveTo(right - mWidth / 2, -ma10y);
                    }
                    // ma20
                    if (entity.getMa20() != 0) {
                        ma20Path.moveTo(right - mWidth / 2, -ma20y);
                    }
                } else {
                    // ma5
                    if (entity.getMa5() != 0) {
                        ma5Path.lineTo(right - mWidth / 2, -ma5y);
                    }
                    // ma10
                    if (entity.getMa10() != 0) {
                        ma10Path.lineTo(right - mWidth / 2, -ma10y);
                    }
                    // ma20
                    if (entity.getMa20() != 0) {
                        ma20Path.lineTo(right - mWidth / 2, -ma20y);
                    }
                }
                // 在最新一根蜡烛处绘制枢轴位标记
                if (index == 0) {
                    // Only entry 0 gets the pivot marker, drawn from its body's right edge at its
                    // close y; this call also refreshes hitBounds for tap tests.
                    levelDrawer.drawMarker(canvas, expandDistance, expandDistance2, maxPrice, minPrice, entity.getClose(), entity.getOpen(), upPaint, downPaint, hitBounds, right, closeY);
                }
            }
        }
        // Draw MA
        if (config.isShowGrid()) {
            // Each path has its own switch: MA5 shows with isShowGrid(), MA10 with isShowVolume()
            // and MA20 with isShowMa().
            canvas.drawPath(ma5Path, ma5Paint);
        }
        if (config.isShowVolume()) {
            canvas.drawPath(ma10Path, ma10Paint);
        }
        if (config.isShowMa()) {
            canvas.drawPath(ma20Path, ma20Paint);
        }
        // Dropping the clip here lets the overlays below draw outside the candle area, while the
        // bottom-right origin stays in place.
        canvas.restore();

        // 最新收盘价虚线与标签
        if (null != crosshair) {
            // Skipped when isReversed() is true. The line for entry 0's close appears only when
            // its y lies strictly between the top edge and the bottom edge.
            if (!config.isReversed()) {
                OHLCEntity entity = config.getEntry(0);
                float finalPriceY = -valueToPixel(minPrice, maxPrice, 0, expandDistance2, entity.getClose() - minPrice);
                // 仅在收盘价位于可见区域内时绘制
                if (finalPriceY > scrollY5 && finalPriceY < 0) {
                    crosshair.drawLine(canvas, -expandDistance, finalPriceY, 0, finalPriceY);
                    // The tag box is getTickCount() tall and centred on the line, for example y-15
                    // to y+15 for a count of 30. It runs from x getChartHeight() for
                    // getStartIndex() px.
                    finalPriceY = finalPriceY - config.getTickCount() / 2;
                    crosshair.drawPriceLabel(canvas, config.getChartHeight(), finalPriceY, config.getChartHeight() + config.getStartIndex(), finalPriceY + config.getTickCount(), entity);
                }
            }
        }
        // 可见范围内最低价与最高价标签
        if (null != extremaMarker) {
            // Hidden in full-screen mode. Both labels start at the left edge of their candle's
            // slot and are 100 px wide; the low (type 1) is 30 px tall and the high (type 2) is
            // getMaxValue() tall.
            if (!config.isFullScreen()) {
                int lowIndex = findLowIndex(candleStart, candleCount, -expandDistance, 0);
                int highIndex = findHighIndex(candleStart, candleCount, -expandDistance, 0);
                // 最低点
                OHLCEntity entity = config.getEntry(lowIndex);
                // With getLineWidth() 0, candle width 20 and getDpRatio() 0, index 2 gives left =
                // -60.
                float left = -((lowIndex + 1 - config.getLineWidth()) * config.getScaledValue() - config.getDpRatio());
                float lowScrollY = -valueToPixel(minPrice, maxPrice, 0, expandDistance2, entity.getLow() - minPrice);
                extremaMarker.drawOhlcLabel(canvas, left, lowScrollY, left + 100, lowScrollY + 30, entity.getLow(), 1);
                // 最高点
                entity = config.getEntry(highIndex);
                left = -((highIndex + 1 - config.getLineWidth()) * config.getScaledValue() - config.getDpRatio());
                float highScrollY = -valueToPixel(minPrice, maxPrice, 0, expandDistance2, entity.getHigh() - minPrice);
                extremaMarker.drawOhlcLabel(canvas, left, highScrollY, left + 100, highScrollY + config.getMaxValue(), entity.getHigh(), 2);
            }
        }
        // 交叉轴
        if (null != indicatorRenderer) {
            // Crosshair axes and the time cursor each draw in their own save, shifted down by
            // getLabelSize() plus getChartHeight() from the bottom-right origin.
            if (config.isHighlighted()) {
                canvas.save();
                canvas.translate(0, config.getLabelSize() + config.getChartHeight());
                indicatorRenderer.drawCrosshairAxes(canvas, minPrice, maxPrice, expandDistance2);
                canvas.restore();
            }
        }

        // 时间游标
        if (null != indicatorRenderer) {
            if (config.isTimeCursorVisible()) {
                canvas.save();
                canvas.translate(0, config.getLabelSize() + config.getChartHeight());
                indicatorRenderer.drawTimeCursor(canvas, config.getLastClickTime());
                canvas.restore();
            }
        }
        // These two restores pop the origin move and then the first save.
        canvas.restore();
        canvas.restore();
    }

    /**
     * 绘制网格线、价格刻度及枢轴位线
     */
    private void drawAxis(Canvas canvas, float totalWidth, float totalHeight, float leftHeight, float rightHeight, float minValue, float maxValue) {
        // In this frame the origin is on the content's top edge, shifted right by totalWidth.
        // leftHeight is the content width and rightHeight its height, so grid lines run from y 0
        // down to rightHeight.
        canvas.save();
        canvas.translate(totalWidth, totalHeight);
        Paint.FontMetrics fontMetrics = axisTextPaint.getFontMetrics();
        int tickCount = config.getTickCount();
        // gridBounds runs from the content's left edge to this origin; drawLevels reuses it so
        // level lines match the grid's horizontal reach.
        gridBounds.set(-leftHeight - config.getChartHeight(), -config.getVisibleCount() - config.getTextSize(), 0, rightHeight + config.getLabelSize());
        midValue = Float.parseFloat(AbsQuote.formatIndicator((minValue + maxValue) / 2));
        // stepValue is price per pixel, rounded through formatIndicator and parsed back. The
        // rightHeight / rightHeight factor is 1 for any non-zero height.
        stepValue = Float.parseFloat(AbsQuote.formatIndicator((maxValue - minValue) / Math.abs(rightHeight) * (rightHeight / rightHeight)));
        // 相邻网格线的间距
        float scrollY3 = rightHeight / gridLineCount;
        // 第一条网格线的 y
        float scrollY = rightHeight - rightHeight;
        // priceAmt is min plus step times height, the top price, and each middle label subtracts
        // offsetY times the step. Before rounding, min 100, max 200 and height 500 give step 0.2,
        // spacing 100 px and labels 200, 180, 160, 140, 120, 100.
        float priceAmt = minValue + Float.parseFloat(AbsQuote.formatIndicator(stepValue * rightHeight));
        // gridLineCount segments need gridLineCount + 1 lines, so the loop is inclusive: i = 0 is
        // the top line and i = gridLineCount the bottom line.
        for (int i = 0; i <= gridLineCount; i++) {
            float offsetY = i * scrollY3;
            float lineY = scrollY + offsetY;
            canvas.drawLine(gridBounds.left, lineY, gridBounds.right, lineY, gridPaint);
            // 标签顶部不超出上边界
            float labelY = lineY - tickCount / 2;
            // The label box starts half a tick above its line but never above the reserved space,
            // and the baseline is centred in a box getTickCount() tall.
            float baseline = TextMeasureUtils.baselineCentered(labelY < -(config.getTextSize() + config.getVisibleCount()) ? (-(config.getTextSize() + config.getVisibleCount())) : labelY, tickCount, fontMetrics);
            // The end labels show maxValue and minValue passed through formatOHLC with
            // getActiveIndex() and then formatIndicator, not the step arithmetic, so they show the
            // extremes exactly.
            double finalPriceMin = Double.parseDouble(AbsQuote.formatOHLC(minValue, config.getActiveIndex()));
            double finalPriceMax = Double.parseDouble(AbsQuote.formatOHLC(maxValue, config.getActiveIndex()));
            if (i == gridLineCount) {
                // 最小值
                canvas.drawText(AbsQuote.formatIndicator(finalPriceMin), config.getEndIndex(), baseline, axisTextPaint);
            } else if (i == 0) {
                // 最大值
                canvas.drawText(AbsQuote.formatIndicator(finalPriceMax), config.getEndIndex(), baseline, axisTextPaint);
            } else {
                canvas.drawText(AbsQuote.formatIndicator(priceAmt - offsetY * stepValue), config.getEndIndex(), baseline, axisTextPaint);
            }
        }
        // 绘制阻力位、支撑位线
        levelDrawer.drawLevels(canvas, rightHeight, maxValue, minValue, gridBounds);
        canvas.restore();
    }

    /**
     * 设置刻度文字与网格线样式。
     *
     * @param size   刻度文字大小
     * @param digits 网格线宽度
     * @param color1 枢轴位标签背景色
     * @param color  枢轴位标签文字色
     */
    public void setAxisStyle(int size, int digits, int color1, int color) {
        // color1 goes to setLabelStyle's background slot and color to its text slot.
        axisTextPaint.setTextSize(size);
        gridPaint.setStrokeWidth(digits);
        levelDrawer.setLabelStyle(size, color1, color);
    }

    /**
     * 设置刻度文字与网格线颜色。
     *
     * @param color  刻度文字颜色
     * @param color1 网格线颜色
     */
    public void setAxisColors(int color, int color1) {
        axisTextPaint.setColor(color);
        gridPaint.setColor(color1);
    }

    /**
     * 设置阻力位、支撑位、中枢线及标记的风格。
     *
     * @param pivotColor      中枢线颜色
     * @param supportColor    支撑位颜色
     * @param resistanceColor 阻力位颜色
     * @param width           线宽
     * @param bitmap          标记图标
     */
    public void setLevelStyle(int pivotColor, int supportColor, int resistanceColor, int width, Bitmap bitmap) {
        levelDrawer.setLevelColors(pivotColor, supportColor, resistanceColor, width, bitmap);
    }

    /**
     * 设置 MA5、MA10、MA20 均线的颜色和线宽。
     */
    public void setMaStyles(int ma5Color, int ma10Color, int ma20Color, int size) {
        setMaStyle(ma5Color, size, ma5Paint);
        setMaStyle(ma10Color, size, ma10Paint);
        setMaStyle(ma20Color, size, ma20Paint);
    }

    private void setMaStyle(int color, int size, Paint paint) {
        paint.setColor(color);
        // STROKE makes drawPath outline each MA path instead of filling the area it encloses.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size);
    }

    public void setUpColor(int color) {
        upPaint.setColor(color);
    }

    public void setUpWidth(int width) {
        // FILL makes drawRect fill the candle body; the stroke width applies to the wick and
        // flat-candle lines drawn with drawLine.
        upPaint.setStyle(Paint.Style.FILL);
        upPaint.setStrokeWidth(width);
    }

    public void setDownColor(int color) {
        downPaint.setColor(color);
    }

    public void setDownWidth(int width) {
        // Same split as upPaint: FILL for bodies, width for wicks and flat lines.
        downPaint.setStyle(Paint.Style.FILL);
        downPaint.setStrokeWidth(width);
    }

    // -----可见范围内 最高/最低 蜡烛索引------------------------------------------------------------

    private int findHighIndex(int start, int count, float minX, float maxX) {
        // Keeps the highest high among valid indices start..start+count whose candle centre lies
        // in [minX, maxX]. Strict > keeps the lower, further-right index on ties. Returns 0 when
        // nothing qualifies or no high exceeds 0.
        int result = 0;
        double max = 0;
        for (int i = start; i <= start + count; i++) {
            if (config.isValidIndex(i)) {
                OHLCEntity entity = config.getEntry(i);
                // 蜡烛中心 x，只考虑可见范围内的蜡烛
                float xi = -(config.getScaledValue() * (i - config.getLineWidth()) + config.getScaledValue() / 2 - config.getDpRatio());
                if (xi >= minX && xi <= maxX) {
                    if (entity.getHigh() > max) {
                        max = entity.getHigh();
                        result = i;
                    }
                }
            }
        }
        return result;
    }

    private int findLowIndex(int start, int count, float minX, float maxX) {
        // Same scan for the lowest low, starting from Integer.MAX_VALUE; returns 0 when nothing
        // qualifies.
        int result = 0;
        double min = Integer.MAX_VALUE;
        for (int i = start; i <= start + count; i++) {
            if (config.isValidIndex(i)) {
                OHLCEntity entity = config.getEntry(i);
                // 蜡烛中心 x，只考虑可见范围内的蜡烛
                float xi = -(config.getScaledValue() * (i - config.getLineWidth()) + config.getScaledValue() / 2 - config.getDpRatio());
                if (xi >= minX && xi <= maxX) {
                    if (entity.getLow() < min) {
                        min = entity.getLow();
                        result = i;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 最大值：最高价、非零均线及（有枢轴位数据时）阻力位 R3 中的最大者
     */
    private float findMaxPrice(int start, int count) {
        // Starts at 0, so with no valid index the range top is 0.
        double result = 0;
        for (int i = start; i <= start + count; i++) {
            if (config.isValidIndex(i)) {
                OHLCEntity entity = config.getEntry(i);
                double price = entity.getHigh();
                if (entity.getMa20() != 0) {
                    price = Math.max(price, entity.getMa20());
                }
                if (entity.getMa10() != 0) {
                    price = Math.max(price, entity.getMa10());
                }
                if (entity.getMa5() != 0) {
                    price = Math.max(price, entity.getMa5());
                }
                if (config.getLevels() != null && config.isZoomed()) {
                    price = Math.max(price, config.getLevels().getResistance3());
                }
                if (price > result) {
                    result = price;
                }
            }
        }
        return (float) result;
    }

    /**
     * 最小值：最低价、非零均线及（有枢轴位数据时）支撑位 S3 中的最小者
     */
    private float findMinPrice(int start, int count) {
        // Starts at Integer.MAX_VALUE, which is returned unchanged when no index is valid.
        double result = Integer.MAX_VALUE;
        for (int i = start; i <= start + count; i++) {
            if (config.isValidIndex(i)) {
                OHLCEntity entity = config.getEntry(i);
                double price = entity.getLow();
                if (entity.getMa20() != 0) {
                    price = Math.min(price, entity.getMa20());
                }
                if (entity.getMa10() != 0) {
                    price = Math.min(price, entity.getMa10());
                }
                if (entity.getMa5() != 0) {
                    price = Math.min(price, entity.getMa5());
                }
                if (config.getLevels() != null && config.isZoomed()) {
                    price = Math.min(price, config.getLevels().getSupport3());
                }
                if (price < result) {
                    result = price;
                }
            }
        }
        return (float) result;
    }

    /**
     * @return 枢轴位标记的可点击区域
     */
    @Override
    public RectF getBounds() {
        // Only LevelRenderer.drawMarker writes hitBounds, so it holds the last marker drawn, in
        // view coordinates, and stays empty before any marker.
        return hitBounds;
    }

    /**
     * 通知监听器显示枢轴位详情
     */
    @Override
    public void onClick() {
        // Does nothing while config.getLevels() is null.
        if (detailListener != null && config.getLevels() != null) {
            detailListener.onSelect(config.getLevels().getDetail());
        }
    }

    /**
     * 设置枢轴位详情监听器
     *
     * @param listener 监听器
     */
    public void setDetailListener(OnSelectListener listener) {
        this.detailListener = listener;
    }

    // ---- 坐标系转换 ------------------------------------------------------------------------------------------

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
        // Linear scale: the price above min, as a share of (max - min), times (bottom - top).
        // Callers pass top 0, so min maps to 0 and max to bottom.
        return capacity * (bottom - top) / (max - min);
    }
}
