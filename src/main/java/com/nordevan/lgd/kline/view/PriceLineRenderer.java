/*
 * Draws a close-price line chart with a filled area beneath it, a labelled price grid and optional
 * overlays onto a Canvas, reading every data and layout value from a shared ChartSettings.
 * drawChart is the single entry point: it picks the visible window of entries, finds their lowest
 * and highest close, draws the grid through drawAxis, then builds and strokes the line and fill
 * paths. It then hands the same coordinate space to whichever price marker, extrema label and
 * crosshair drawers were set. Paint colours and sizes come from the setters and persist across
 * frames, and onClick forwards the levels detail to the detail callback.
 */
package com.nordevan.lgd.kline.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;

import com.nordevan.lgd.common.util.TextMeasureUtils;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.kline.chart.ChartSettings;
import com.nordevan.lgd.kline.chart.TimeframeUtil;
import com.nordevan.lgd.kline.interaction.ChartInteraction;
import com.nordevan.lgd.kline.listener.OnSelectListener;
import com.nordevan.lgd.net.socket.bean.AbsQuote;

import java.util.ArrayList;
import java.util.List;

public class PriceLineRenderer implements ChartInteraction {

    private Paint linePaint;
    private Paint fillPaint;
    private Path linePath;
    private Path fillPath;
    private CrosshairRenderer priceMarker;
    private CrosshairDrawer indicatorDrawer;
    private LevelRenderer axisRenderer;
    private OhlcLabelPainter extremaLabel;
    /**
     * Passed to axisRenderer.drawMarker when entry 0 is plotted and returned by getBounds for
     * interaction handling.
     */
    private RectF bounds = new RectF();
    private ChartSettings config;
    private OnSelectListener detailCallback;
    private TextPaint labelPaint;
    private Paint gridPaint;
    /**
     * Number of horizontal bands in the grid; drawAxis draws one more line than this, so 4 gives 5
     * lines.
     */
    private int gridDivisions = 4;
    /**
     * Rewritten by every drawAxis call with the formatted midpoint of the visible min and max
     * close.
     */
    private float midValue = Float.MIN_VALUE;
    /**
     * Price per pixel of plot height, rewritten by every drawAxis call; e.g. min 100, max 200,
     * height 400 gives 0.25.
     */
    private float mark = Float.MIN_VALUE;
    private RectF axisRect = new RectF();
    /**
     * Reused across frames and cleared before each path rebuild so points from an earlier frame
     * are never redrawn.
     */
    private List<PointF> highlightPoints = new ArrayList<>();

    public PriceLineRenderer(ChartSettings config) {
        this.config = config;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePath = new Path();
        fillPath = new Path();
        axisRenderer = new LevelRenderer(config);
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }


    public void setPriceMarker(CrosshairRenderer marker) {
        this.priceMarker = marker;
    }

    public void setExtremaLabel(OhlcLabelPainter extremaLabel) {
        this.extremaLabel = extremaLabel;
    }

    public void setIndicatorDrawer(CrosshairDrawer indicatorDrawer) {
        this.indicatorDrawer = indicatorDrawer;
    }


    /**
     * Draws nothing while the data set is empty or a drag offset is still pending.
     */
    public void drawChart(Canvas canvas) {
        if (config.isEmpty()) return;
        if (!TimeframeUtil.isZero(config.getDragOffset())) return;
        canvas.save();
        float chartHeight = config.getAnchor() - config.getStartIndex() - 2 * config.getChartHeight();
        float chartWidth = config.getSpan() - config.getChartHeight() * 2 - config.getVisibleCount() - config.getTextSize() - config.getLabelSize();
        canvas.translate(config.getChartHeight(), config.getChartHeight() + config.getVisibleCount() + config.getTextSize());
        float candleWidth = config.getScaledValue();
        int start = config.getLineWidth();
        // Entries needed to cover the width plus one partly visible; e.g. 300 px at 20 px per
        // entry gives ceil(15) + 1 = 16.
        int count = (int) Math.ceil(chartHeight / candleWidth) + 1;
        canvas.save();
        // origin moves to the bottom-right corner; the chart is drawn towards negative x and y
        canvas.translate(chartHeight, chartWidth);
        // Both extremes cover start through start + count inclusive, one entry more than the
        // plotting loop visits.
        float minPrice = minPrice(start, count);
        float maxPrice = maxPrice(start, count);
        drawAxis(canvas, config.getChartHeight(), -chartWidth, chartHeight, chartWidth,
                minPrice, maxPrice);

        canvas.save();
        float clipLeft = -chartHeight;
        float clipTop = -chartWidth;
        // Clip from the left plot edge to the origin, extended upward by the header height and
        // downward by getLabelSize, so paths and dots outside the plot are cut off.
        canvas.clipRect(clipLeft, clipTop - config.getTextSize() - config.getVisibleCount()
                , 0, config.getLabelSize());
        linePath.reset();
        fillPath.reset();
        highlightPoints.clear();
        float x = 0;
        // Counts only valid entries, so gaps in the data do not leave horizontal gaps in the line.
        int index = -1;
        for (int i = start; i < start + count; i++) {
            if (config.isValidIndex(i)) {
                index++;
                OHLCEntity entry = config.getEntry(i);
                // The first valid entry sits half a slot left of the right edge and each following
                // one a full slot further left; with a scaled width of 20 and dpRatio 0, x is -10,
                // -30, -50 and so on.
                x = -(config.getScaledValue() / 2) - (index * candleWidth) + config.getDpRatio();
                // Negated because up is negative y here; e.g. min 100, max 200, plot height 400
                // and close 150 give 50 * 400 / 100 = 200, so y = -200.
                float y = -interpolate(minPrice, maxPrice, 0, chartWidth, entry.getClose() - minPrice);
                if (index == 0) {
                    linePath.moveTo(x, y);
                    // The fill starts on the baseline at getLabelSize below the origin and rises
                    // to the first point; the extra pixel keeps the fill edge under the stroked
                    // line.
                    fillPath.moveTo(x, config.getLabelSize());
                    fillPath.lineTo(x, y + 1);
                } else {
                    linePath.lineTo(x, y);
                    fillPath.lineTo(x, y + 1);
                    // The first point never gets a dot, even when its entry asks for one.
                    if (entry.isShowPoint()) {
                        highlightPoints.add(new PointF(x, y));
                    }
                    config.getChartHeight();
                    config.getChartHeight();
                    config.getVisibleCount();
                    config.getTextSize();
                }
                // Index 0, not the first visible entry, triggers the marker, so it is drawn only
                // while entry 0 is inside the window.
                if (i == 0) {
                    axisRenderer.drawMarker(canvas, chartHeight, chartWidth,
                            maxPrice, minPrice, entry.getClose(), entry.getOpen(),
                            linePaint, linePaint, bounds, x, y);
                }
            }
        }
        // Drops from the last plotted x back to the baseline so close() seals the fill area.
        fillPath.lineTo(x, config.getLabelSize());
        fillPath.close();
        // Reset on each frame because drawing the dots below leaves linePaint in FILL style.
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.save();
        // Only compact mode installs a gradient, picked by the sign of getTrend: above 0 up
        // colours, below 0 down, 0 flat. Once set, the shader stays on fillPaint for later frames.
        if (config.isCompact()) {
            int color = Color.parseColor("#00000000");
            int endColor;
            if (config.getTrend() > 0) {
                linePaint.setColor(config.getUpColor());
                endColor = config.getUpFill();
            } else if (config.getTrend() < 0) {
                linePaint.setColor(config.getDownColor());
                endColor = config.getDownFill();
            } else {
                linePaint.setColor(config.getFlatColor());
                endColor = config.getFlatFill();
            }
            // Runs from the origin row up a full getSpan, starting transparent at the bottom and
            // reaching the trend fill colour at the top, clamped beyond.
            LinearGradient shader = new LinearGradient(0, 0, 0, -config.getSpan(), color,
                    endColor, Shader.TileMode.CLAMP);
            fillPaint.setShader(shader);
        }

        // The line is drawn before the fill, so the fill is painted over it.
        canvas.drawPath(linePath, linePaint);
        canvas.drawPath(fillPath, fillPaint);
        if (highlightPoints.size() != 0) {
            for (PointF point : highlightPoints) {
                linePaint.setStyle(Paint.Style.FILL);
                // Dots take their radius from getPrecision and the line colour.
                canvas.drawCircle(point.x, point.y, config.getPrecision(), linePaint);
            }
        }
        canvas.restore();

        if (null != priceMarker) {
            OHLCEntity entity = config.getEntry(0);
            float yPoint = -interpolate(minPrice, maxPrice, 0, chartWidth, entity.getClose() - minPrice);
            // Only drawn when the latest close lies strictly inside the plot height, so a price at
            // the very top or bottom edge gets no line.
            if (yPoint > -chartWidth && yPoint < 0) {
                priceMarker.drawLine(canvas, clipLeft, yPoint, 0, yPoint);
                // Centres a label box of height getTickCount on the price line.
                float centerY = yPoint - config.getTickCount() / 2;
                priceMarker.drawPriceLabel(canvas, config.getChartHeight(), centerY, config.getChartHeight() + config.getStartIndex(), centerY + config.getTickCount(),
                        entity);
            }
        }
        if (null != extremaLabel) {
            // Both searches only accept entries whose centre x falls between the left clip edge
            // and the origin.
            int minIndex = findMinIndex(start, count, clipLeft, 0);
            int maxIndex = findMaxIndex(start, count, clipLeft, 0);
            OHLCEntity minimum = config.getEntry(minIndex);
            // x comes from the entry's offset from start rather than from the count of valid
            // entries used for the line.
            float left = -((minIndex + 1 - config.getLineWidth()) * config.getScaledValue() - config.getDpRatio());
            float top = -interpolate(minPrice, maxPrice, 0, chartWidth, minimum.getClose() - minPrice);
            // The last argument tells the label painter which label is drawn: 1 for the minimum
            // here, 2 for the maximum below.
            extremaLabel.drawOhlcLabel(canvas, left, top, left + 100, top + 30, minimum.getClose(), 1);
            OHLCEntity maximum = config.getEntry(maxIndex);
            float maxLeft = -((maxIndex + 1 - config.getLineWidth()) * config.getScaledValue() - config.getDpRatio());
            float maxTop = -interpolate(minPrice, maxPrice, 0, chartWidth, maximum.getClose() - minPrice);
            float maxRight = maxTop + config.getExtremaLabelHeight();
            extremaLabel.drawOhlcLabel(canvas, maxLeft, maxTop, maxLeft + 100, maxRight, maximum.getClose(), 2);

        }
        if (null != indicatorDrawer && config.isHighlighted()) {
            canvas.save();
            // Shifts the crosshair drawing below the baseline by getLabelSize plus getChartHeight.
            canvas.translate(0, config.getLabelSize() + config.getChartHeight());
            indicatorDrawer.drawCrosshairAxes(canvas, minPrice, maxPrice, chartWidth);
            canvas.restore();
        }
        // These three restores, with the one after the dots, undo the four saves made in this
        // method, so the caller's canvas state comes back unchanged.
        canvas.restore();
        canvas.restore();
        canvas.restore();
    }

    /**
     * Draws the grid lines and price labels, then the support and resistance levels, in a space
     * translated by x and y; h is the plot height and w the width extending left of the origin.
     */
    private void drawAxis(Canvas canvas, float x, float y, float w, float h, float min, float max) {
        canvas.save();
        canvas.translate(x, y);
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        float centerY;

        int callRight = config.getTickCount();
        // The grid spans the full plot width plus getChartHeight, and from the header top down to
        // getLabelSize below the plot.
        axisRect.set(-w - config.getChartHeight(), -config.getVisibleCount() - config.getTextSize(),
                0, h + config.getLabelSize());
        midValue = Float.parseFloat(AbsQuote.formatIndicator((min + max) / 2));
        mark = Float.parseFloat(AbsQuote.formatIndicator(((max - min) / Math.abs(h)) * (h / h)));
        float offY = h / gridDivisions;
        float viewMax = h - h;
        // Works out to about the top price: with min 100, mark 0.25 and h 400, labelV is 200.
        float labelV = min + Float.parseFloat(AbsQuote.formatIndicator(mark * h));
        for (int i = 0; i <= gridDivisions; i++) {
            float levelY = viewMax + i * offY;
            canvas.drawLine(axisRect.left, levelY, axisRect.right, levelY, gridPaint);
            // callRight is the label box height, so each label is centred on its grid line.
            centerY = levelY - callRight / 2;
            // keep the top label inside the header area
            if (centerY < -(config.getTextSize() + config.getVisibleCount())) {
                centerY = -(config.getTextSize() + config.getVisibleCount());
            }
            float baseLine = TextMeasureUtils.baselineCentered(centerY, callRight, fontMetrics);
            double minTemp = Double.parseDouble(AbsQuote.formatOHLC(min, config.getActiveIndex()));
            double maxTemp = Double.parseDouble(AbsQuote.formatOHLC(max, config.getActiveIndex()));
            // The outer labels show the exact min and max at the active index's precision; inner
            // labels step down from labelV, e.g. offY 100 and mark 0.25 give 175, 150 and 125.
            if (i == gridDivisions) {
                canvas.drawText(AbsQuote.formatIndicator(minTemp), config.getEndIndex(), baseLine, labelPaint);
            } else if (i == 0) {
                canvas.drawText(AbsQuote.formatIndicator(maxTemp), config.getEndIndex(), baseLine, labelPaint);
            } else {
                canvas.drawText(AbsQuote.formatIndicator(labelV - i * offY * mark), config.getEndIndex(), baseLine, labelPaint);
            }
        }
        // Levels are drawn after the grid so they sit on top of the grid lines.
        axisRenderer.drawLevels(canvas, h, max, min, axisRect);
        canvas.restore();
    }

    /**
     * vy and h are the left and right x limits; entries outside them are ignored.
     */
    private int findMaxIndex(int start, int count, float vy, float h) {
        // Starting at 0 means a close of 0 or below is never picked, and index 0 is returned when
        // nothing qualifies.
        double temp = 0;
        int index = 0;
        for (int i = start; i <= start + count; i++) {
            if (config.isValidIndex(i)) {
                OHLCEntity entry = config.getEntry(i);
                float yPoint = -((i - config.getLineWidth()) * config.getScaledValue() + config.getScaledValue() / 2 - config.getDpRatio());
                if (yPoint >= vy && yPoint <= h) {
                    // A strict comparison keeps the lowest index among equal closes; findMinIndex
                    // does the same.
                    if (entry.getClose() > temp) {
                        temp = entry.getClose();
                        index = i;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Returns 0 when no visible entry has a close below Integer.MAX_VALUE.
     */
    private int findMinIndex(int start, int count, float vy, float h) {
        double temp = Integer.MAX_VALUE;
        int index = 0;
        for (int i = start; i <= start + count; i++) {
            if (config.isValidIndex(i)) {
                OHLCEntity entry = config.getEntry(i);
                float yPoint = -((i - config.getLineWidth()) * config.getScaledValue() + config.getScaledValue() / 2 - config.getDpRatio());
                if (yPoint >= vy && yPoint <= h) {
                    if (entry.getClose() < temp) {
                        temp = entry.getClose();
                        index = i;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Returns 0 when no entry in the range is valid and levels do not apply.
     */
    private float maxPrice(int start, int count) {
        float max = 0;
        for (int i = start; i <= start + count; i++) {
            if (config.isValidIndex(i)) {
                max = Math.max(config.getEntry(i).getClose(), max);
            }
        }
        // In zoomed mode with levels present, the range widens to include the third resistance so
        // that level stays on screen.
        if (config.getLevels() != null && config.isZoomed()) {
            max = Math.max(max, config.getLevels().getResistance3());
        }
        return max;
    }

    private float minPrice(int start, int count) {
        // Stays at Integer.MAX_VALUE when no entry is valid and levels do not apply.
        float min = Integer.MAX_VALUE;
        for (int i = start; i <= start + count; i++) {
            if (config.isValidIndex(i)) {
                min = Math.min(config.getEntry(i).getClose(), min);
            }
        }
        // The same widening downward to the third support.
        if (config.getLevels() != null && config.isZoomed()) {
            min = Math.min(min, config.getLevels().getSupport3());
        }
        return min;
    }

    // Scales a price delta into a pixel height.
    public float interpolate(float min, float max, float bottom, float top, float value) {
        // Equal bounds would divide by zero, so a fixed 0.1 px is returned whatever the value,
        // placing every point just above the baseline.
        return (max == min) ? 0.1f : (value * (top - bottom) / (max - min));
    }


    public void setFillColor(int color) {
        fillPaint.setColor(color);
    }

    public void setLineStyle(int color, int width) {
        linePaint.setColor(color);
        linePaint.setStrokeWidth(width);
    }

    public void setAxisLabelImage(int c1, int c2, int c3, int c4, Bitmap left) {
        axisRenderer.setLevelColors(c1, c2, c3, c4, left);
    }

    public void setTextAndGridColor(int text, int grid) {
        labelPaint.setColor(text);
        gridPaint.setColor(grid);
    }

    public void setAxisTextStyle(int width, int grid, int textSize, int textColor) {
        // The width argument sets the label text size; the grid argument sets the grid stroke
        // width.
        labelPaint.setTextSize(width);
        gridPaint.setStrokeWidth(grid);
        axisRenderer.setLabelStyle(width, textSize, textColor);
    }


    public void setDetailCallback(OnSelectListener detailCallback) {
        this.detailCallback = detailCallback;
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public void onClick() {
        // Does nothing while config.getLevels() is null.
        if (null != detailCallback && null != config.getLevels()) {
            detailCallback.onSelect(config.getLevels().getDetail());
        }


    }
}
