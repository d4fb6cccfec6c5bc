/*
 * Renders the lower indicator pane of a candlestick chart as one of four views chosen by
 * chartState.getScaleFactor(): 0 is volume bars, 1 is a MACD histogram with DIF/DEA lines, 2 is
 * KDJ lines and 3 is Bollinger bands over OHLC bars. draw moves the canvas origin to the
 * bottom-right corner of the pane, then calls one plotting method and one legend method. Each
 * plotting method walks the same window of entries leftward from getLineWidth(), scales values
 * into the pane height with scaleValue, and labels the top and bottom of the value axis. Paints
 * are set only through the public setters and are kept across frames, as are the MACD and KDJ
 * paths. An optional CrosshairDrawer receives each pane's value range while the chart is
 * highlighted.
 */
package com.nordevan.lgd.kline.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;

import com.nordevan.lgd.common.util.TextMeasureUtils;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.kline.chart.ChartSettings;
import com.nordevan.lgd.net.socket.bean.AbsQuote;

public class IndicatorChartDrawer {
    /**
     * Besides volume bars, these two paints also fill the MACD histogram: positive MACD uses
     * volumeDownPaint and negative MACD uses volumeUpPaint.
     */
    private Paint volumeUpPaint;
    private Paint volumeDownPaint;
    /**
     * Draws the DIFF legend text and gets its colour from setDifStyle.
     */
    private TextPaint volumeLabelPaint;
    /**
     * Draws the middle (DEA) legend text and gets its colour from setDeaStyle.
     */
    private TextPaint difLabelPaint;
    /**
     * Draws the third (MACD) legend text and gets its colour from setLegendStyle.
     */
    private TextPaint deaLabelPaint;
    private Paint difPaint;
    private Paint deaPaint;
    private Paint legendFillPaint;
    /**
     * Reused on every frame and cleared with reset() at the start of drawMacdBars, so the points
     * of earlier frames do not pile up.
     */
    private Path difPath = new Path();
    private Path deaPath = new Path();
    private Paint kPaint;
    private TextPaint kLabelPaint;
    private Paint dPaint;
    private TextPaint dLabelPaint;
    private Paint jPaint;
    private TextPaint jLabelPaint;
    private Path kPath = new Path();
    private Path dPath = new Path();
    private Path jPath = new Path();
    private Paint bollUpperPaint;
    private TextPaint bollUpperLabelPaint;
    private Paint bollMidPaint;
    private TextPaint bollMidLabelPaint;
    private Paint bollLowerPaint;
    private TextPaint bollLowerLabelPaint;
    private Paint candleLinePaint;
    private TextPaint axisLabelPaint;
    /**
     * This TextPaint strokes the horizontal KDJ reference lines rather than drawing text.
     */
    private TextPaint referenceLinePaint;
    private ChartSettings chartState;
    private TextPaint valueLabelPaint;
    /**
     * Optional. While it is null, no price cursor is drawn in any view.
     */
    private CrosshairDrawer overlay;

    public IndicatorChartDrawer(ChartSettings chartState) {
        this.chartState = chartState;
        volumeUpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        volumeDownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        volumeLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        difLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        deaLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        difPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        deaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        legendFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        kPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        jPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        kLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        dLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        jLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        bollUpperPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bollMidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bollLowerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bollUpperLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        bollMidLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        bollLowerLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        candleLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        referenceLinePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        valueLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
    }

    public void setOverlay(CrosshairDrawer overlay) {
        this.overlay = overlay;
    }

    public void draw(Canvas canvas) {
        // Returns before the first save(), so the canvas save stack stays balanced when there is
        // nothing to draw.
        if (chartState.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.translate(chartState.getChartHeight(), chartState.getSpan() + chartState.getChartWidth() + chartState.getChartHeight());
        // Pane width inside a getChartHeight() margin on each side. For example, anchor 1080,
        // startIndex 60 and chartHeight 10 give 1080 - 60 - 20 = 1000.
        float drawWidth = chartState.getAnchor() - chartState.getStartIndex() - chartState.getChartHeight() * 2;
        float drawHeight = chartState.getHeadOffset() - chartState.getChartHeight() * 2;
        canvas.save();
        // After this second translate the origin is the pane's bottom-right corner, so every
        // plotting method draws at x ≤ 0 (leftward) and y ≤ 0 (upward).
        canvas.translate(drawWidth, drawHeight);
        int start = chartState.getLineWidth();
        float step = chartState.getScaledValue();
        // Slots that fit across the pane, plus one so that a partly visible slot at the left edge
        // is still drawn. For example, 1000 / 20 gives 50, so 51 entries are scanned.
        int visibleCount = (int) Math.ceil(drawWidth / step) + 1;
        // Scale factor values other than 0 to 3 draw nothing, but the two saves are still restored
        // below.
        if (chartState.getScaleFactor() == 0) {
            drawVolumeBars(canvas, start, visibleCount, step, drawWidth, drawHeight);
            // The volume view shows a legend only while an entry is selected; it has no idle
            // title.
            if (chartState.isHighlighted() && chartState.isValidIndex(chartState.getSelectedIndex())) {
                drawSingleLegend(canvas, String.valueOf(chartState.getEntry(chartState.getSelectedIndex()).getVolume()));
            }
        } else if (chartState.getScaleFactor() == 1) {
            drawMacdBars(canvas, start, visibleCount, step, drawWidth, drawHeight);
            if (chartState.isHighlighted() && chartState.isValidIndex(chartState.getSelectedIndex())) {
                OHLCEntity entry = chartState.getEntry(chartState.getSelectedIndex());
                drawMacdLegend(canvas, "DIFF:" + AbsQuote.formatIndicator(entry.getDif()),
                        "DEA:" + AbsQuote.formatIndicator(entry.getDea()),
                        "MACD:" + AbsQuote.formatIndicator(entry.getMacd()));
            } else {
                drawSingleLegend(canvas, "MACD(12,26,9)");
            }
        } else if (chartState.getScaleFactor() == 2) {
            drawKdjLines(canvas, start, visibleCount, step, drawWidth, drawHeight);
            if (chartState.isHighlighted() && chartState.isValidIndex(chartState.getSelectedIndex())) {
                OHLCEntity entry = chartState.getEntry(chartState.getSelectedIndex());
                drawKdjLegend(canvas, "K:" + AbsQuote.formatIndicator(entry.getK()),
                        "D:" + AbsQuote.formatIndicator(entry.getD()),
                        "J:" + AbsQuote.formatIndicator(entry.getJ()));
            } else {
                drawSingleLegend(canvas, "KDJ(9,3,3)");
            }
        } else if (chartState.getScaleFactor() == 3) {
            drawBollLines(canvas, start, visibleCount, step, drawWidth, drawHeight);
            if (chartState.isHighlighted() && chartState.isValidIndex(chartState.getSelectedIndex())) {
                OHLCEntity entry = chartState.getEntry(chartState.getSelectedIndex());
                drawBollLegend(canvas, "UPPER:" + AbsQuote.formatIndicator(entry.getBollUpper()),
                        "MID:" + AbsQuote.formatIndicator(entry.getBollMidder()),
                        "LOWER:" + AbsQuote.formatIndicator(entry.getBollLower()));
            } else {
                drawSingleLegend(canvas, "BOLL(20)");
            }
        }
        // These two restores pair with the two saves above, undoing both translates.
        canvas.restore();
        canvas.restore();
    }

    private void drawMacdLegend(Canvas canvas, String leftText, String middleText, String rightText) {
        canvas.save();
        // Undoes the inner translate by (-drawWidth, -drawHeight), which moves the origin back to
        // the pane's top-left corner so the legend sits above the plot.
        canvas.translate(-chartState.getAnchor() + chartState.getStartIndex() + chartState.getChartHeight() * 2,
                -chartState.getHeadOffset() + chartState.getChartHeight() * 2);
        float baseline = TextMeasureUtils.baselineCentered(0, chartState.getGridRows(),
                volumeLabelPaint.getFontMetrics());
        canvas.drawText(leftText, chartState.getGridCols(), baseline, volumeLabelPaint);
        // Each label is followed by a shift of its measured width plus the getGridCols() gap, so
        // the three texts run left to right. For example, with a gap of 8 and a first text 50 px
        // wide, the second text starts 58 px further right.
        float shift = volumeLabelPaint.measureText(leftText) + chartState.getGridCols();
        canvas.translate(shift, 0);
        canvas.drawText(middleText, chartState.getGridCols(), baseline, difLabelPaint);
        shift = difLabelPaint.measureText(middleText) + chartState.getGridCols();
        canvas.translate(shift, 0);
        canvas.drawText(rightText, chartState.getGridCols(), baseline, deaLabelPaint);
        canvas.restore();
    }

    private void drawKdjLegend(Canvas canvas, String titleK, String titleD, String titleJ) {
        canvas.save();
        // Uses the same top-left origin and chained layout as the MACD legend, with each text in
        // its K, D or J line colour.
        canvas.translate(-chartState.getAnchor() + chartState.getStartIndex() + chartState.getChartHeight() * 2,
                -chartState.getHeadOffset() + chartState.getChartHeight() * 2);
        float baseline = TextMeasureUtils.baselineCentered(0, chartState.getGridRows(),
                kLabelPaint.getFontMetrics());
        canvas.drawText(titleK, chartState.getGridCols(), baseline, kLabelPaint);
        float shift = kLabelPaint.measureText(titleK) + chartState.getGridCols();
        canvas.translate(shift, 0);
        canvas.drawText(titleD, chartState.getGridCols(), baseline, dLabelPaint);
        shift = dLabelPaint.measureText(titleD) + chartState.getGridCols();
        canvas.translate(shift, 0);
        canvas.drawText(titleJ, chartState.getGridCols(), baseline, jLabelPaint);
        canvas.restore();
    }

    private void drawBollLegend(Canvas canvas, String upperText, String midText, String lowerText) {
        canvas.save();
        // Uses the same top-left origin and chained layout as the other legends, with each text in
        // its band's colour.
        canvas.translate(-chartState.getAnchor() + chartState.getStartIndex() + chartState.getChartHeight() * 2,
                -chartState.getHeadOffset() + chartState.getChartHeight() * 2);
        float baseline = TextMeasureUtils.baselineCentered(0, chartState.getGridRows(),
                bollUpperLabelPaint.getFontMetrics());
        canvas.drawText(upperText, chartState.getGridCols(), baseline, bollUpperLabelPaint);
        float shift = bollMidLabelPaint.measureText(upperText) + chartState.getGridCols();
        bollMidLabelPaint.setStrokeWidth(0);
        canvas.translate(shift, 0);
        canvas.drawText(midText, chartState.getGridCols(), baseline, bollMidLabelPaint);
        shift = bollLowerLabelPaint.measureText(midText) + chartState.getGridCols();
        bollLowerLabelPaint.setStrokeWidth(0);
        canvas.translate(shift, 0);
        canvas.drawText(lowerText, chartState.getGridCols(), baseline, bollLowerLabelPaint);
        canvas.restore();
    }

    private void drawSingleLegend(Canvas canvas, String text) {
        canvas.save();
        // Draws one text at the pane's top-left: the idle indicator title, or the selected entry's
        // volume.
        canvas.translate(-chartState.getAnchor() + chartState.getStartIndex() + chartState.getChartHeight() * 2,
                -chartState.getHeadOffset() + chartState.getChartHeight() * 2);
        float baseline = TextMeasureUtils.baselineCentered(0, chartState.getGridRows(),
                valueLabelPaint.getFontMetrics());
        canvas.drawText(text, chartState.getGridCols(), baseline, valueLabelPaint);
        canvas.restore();
    }

    private void drawVolumeBars(Canvas canvas, int start, int visibleCount, float step, float drawWidth, float drawHeight) {
        // Computed before clipping so the same value both scales the bars and labels the top of
        // the axis.
        float maxVolume = maxVolume(start, visibleCount);
        canvas.save();
        // Keeps every bar inside the pane, which spans x from -drawWidth to 0 and y from
        // -drawHeight to 0.
        canvas.clipRect(-drawWidth, -drawHeight, 0, 0);
        // Counts only valid entries, so the first valid index fills slot 0, the rightmost slot.
        int position = -1;
        for (int i = start; i < start + visibleCount; i++) {
            if (chartState.isValidIndex(i)) {
                position++;
                OHLCEntity entry = chartState.getEntry(i);
                // The slot is inset by getLastVisible() on both sides and shifted by getDpRatio().
                // For example, step 20, inset 2 and shift 0 give slot 0 the range -18..-2 and slot
                // 1 the range -38..-22.
                float left = -step * (position + 1) + chartState.getLastVisible() + chartState.getDpRatio();
                float right = -step * position - chartState.getLastVisible() + chartState.getDpRatio();
                // The bar height is proportional to the window's largest volume. For example,
                // volume 1250 with a max of 5000 and a height of 200 gives 50. An all-zero window
                // divides zero by zero.
                float volumeHeight = scaleValue(0, maxVolume, 0, drawHeight, entry.getVolume());
                if (entry.getOpen() > entry.getClose()) {
                    canvas.drawRect(left, -volumeHeight, right, 0, volumeUpPaint);
                } else if (entry.getOpen() < entry.getClose()) {
                    canvas.drawRect(left, -volumeHeight, right, 0, volumeDownPaint);
                } else {
                    // 开盘价等于收盘价时，参考后续K线决定颜色
                    OHLCEntity nextEntry = null;
                    // A flat candle takes its colour from later candles. The first later entry
                    // whose close differs from this open decides: down paint if this open is above
                    // that close, up paint otherwise. A later entry that closes at this open but
                    // is not flat decides by its own direction (rising gives down paint), and flat
                    // entries are skipped. For example, open = close = 10 followed by a close of
                    // 12 gives up paint.
                    for (int nextIndex = i + 1; nextIndex < chartState.getDataSize(); nextIndex++) {
                        nextEntry = chartState.getEntry(nextIndex);
                        if (nextEntry.getClose() != entry.getOpen()) {
                            if (entry.getOpen() > nextEntry.getClose()) {
                                canvas.drawRect(left, -volumeHeight, right, 0, volumeDownPaint);
                            } else {
                                canvas.drawRect(left, -volumeHeight, right, 0, volumeUpPaint);
                            }
                            break;
                        }
                        if (nextEntry.getOpen() == nextEntry.getClose()) {
                            continue;
                        }
                        if (nextEntry.getOpen() < nextEntry.getClose()) {
                            canvas.drawRect(left, -volumeHeight, right, 0, volumeDownPaint);
                        } else {
                            canvas.drawRect(left, -volumeHeight, right, 0, volumeUpPaint);
                        }
                        break;
                    }
                    // nextEntry stays null only when this is the last index. In that case the
                    // bar is drawn in volumeDownPaint.
                    if (nextEntry == null) {
                        canvas.drawRect(left, -volumeHeight, right, 0, volumeDownPaint);
                    }
                }
            }
        }
        // Ends the clip, so the axis labels can be drawn outside the pane to its right.
        canvas.restore();
        canvas.save();
        // Moves to the right of the pane at its top edge; the maximum volume label is vertically
        // centred in the first getTickCount() band.
        canvas.translate(chartState.getChartHeight(), -chartState.getHeadOffset() + chartState.getChartHeight() * 2);
        float labelBase = TextMeasureUtils.baselineCentered(0, chartState.getTickCount(),
                axisLabelPaint.getFontMetrics());
        canvas.drawText(formatVolume(maxVolume), chartState.getEndIndex(), labelBase, axisLabelPaint);
        canvas.restore();
        canvas.save();
        // The zero label sits in the band just above the pane's bottom edge.
        canvas.translate(chartState.getChartHeight(), 0);
        labelBase = TextMeasureUtils.baselineCentered(-chartState.getTickCount(), chartState.getTickCount(),
                axisLabelPaint.getFontMetrics());
        canvas.drawText("0", chartState.getEndIndex(), labelBase, axisLabelPaint);
        canvas.restore();
        if (overlay != null) {
            if (chartState.isHighlighted()) {
                // Hands the pane's 0..maxVolume range and height to the overlay for its cursor.
                overlay.drawPriceCursor(canvas, 0, maxVolume, drawHeight, true);
            }
        }
    }

    private void drawMacdBars(Canvas canvas, int start, int visibleCount, float step, float drawWidth, float drawHeight) {
        // One symmetric range, the largest absolute DIF, DEA or MACD value, so that bars and lines
        // share the scale on both sides of the midline.
        float range = getMacdRange(start, visibleCount);
        canvas.save();
        canvas.clipRect(-drawWidth, -drawHeight, 0, 0);
        // Moves y = 0 to the vertical middle of the pane, so each half holds getMacdRange worth of
        // values.
        canvas.translate(0, -drawHeight / 2);
        difPath.reset();
        deaPath.reset();
        int position = -1;
        for (int i = start; i < start + visibleCount; i++) {
            if (chartState.isValidIndex(i)) {
                position++;
                OHLCEntity entry = chartState.getEntry(i);
                float left = -step * (position + 1) + chartState.getLastVisible() + chartState.getDpRatio();
                float right = -step * position - chartState.getLastVisible() + chartState.getDpRatio();
                // Uses the absolute value, then chooses the direction below. For example, range 4,
                // half height 100 and MACD -1 give a 25 px bar drawn downward from the midline. A
                // MACD of exactly 0 draws no bar.
                float macdHeight = scaleValue(0, range, 0, drawHeight / 2, Math.abs(entry.getMacd()));
                if (entry.getMacd() > 0) {
                    canvas.drawRect(left, -macdHeight, right, 0, volumeDownPaint);
                } else if (entry.getMacd() < 0) {
                    canvas.drawRect(left, 0, right, macdHeight, volumeUpPaint);
                }
                // The lines start at the start index and connect each later valid entry.
                if (i == start) {
                    // Points sit at the centre of the slot (right minus half a step). y is negated
                    // because positive values rise above the midline.
                    difPath.moveTo(right - step / 2, -scaleValue(0, range, 0, drawHeight / 2, entry.getDif()));
                    deaPath.moveTo(right - step / 2, -scaleValue(0, range, 0, drawHeight / 2, entry.getDea()));
                } else {
                    difPath.lineTo(right - step / 2, -scaleValue(0, range, 0, drawHeight / 2, entry.getDif()));
                    deaPath.lineTo(right - step / 2, -scaleValue(0, range, 0, drawHeight / 2, entry.getDea()));
                }
            }
        }
        canvas.drawPath(difPath, difPaint);
        canvas.drawPath(deaPath, deaPaint);
        canvas.restore();
        canvas.save();
        canvas.translate(chartState.getChartHeight(), -chartState.getHeadOffset() + chartState.getChartHeight() * 2);
        float labelBase = TextMeasureUtils.baselineCentered(0, chartState.getTickCount(),
                axisLabelPaint.getFontMetrics());
        canvas.drawText(formatVolume(range), chartState.getEndIndex(), labelBase, axisLabelPaint);
        canvas.restore();
        canvas.save();
        canvas.translate(chartState.getChartHeight(), 0);
        labelBase = TextMeasureUtils.baselineCentered(-chartState.getTickCount(), chartState.getTickCount(),
                axisLabelPaint.getFontMetrics());
        // The bottom label shows the negative of the same symmetric range.
        canvas.drawText("-" + formatVolume(range), chartState.getEndIndex(), labelBase, axisLabelPaint);
        canvas.restore();
        if (overlay != null) {
            if (chartState.isHighlighted()) {
                canvas.save();
                // Passes -range..range because the cursor spans the whole pane, not just one half.
                overlay.drawPriceCursor(canvas, -range, range, drawHeight, false);
                canvas.restore();
            }
        }
    }

    private void drawKdjLines(Canvas canvas, int start, int visibleCount, float step, float drawWidth, float drawHeight) {
        // Runs for 20, 50 and 80 only, giving three fixed reference levels on the 0..100 KDJ
        // scale.
        for (int i = 20; i < 100; i = i + 30) {
            float lineY = -scaleValue(0, 100, 0, drawHeight, i);
            canvas.drawLine(0, lineY, -drawWidth, lineY, referenceLinePaint);
            canvas.save();
            canvas.translate(chartState.getChartHeight(), 0);
            // The label's text band is centred on its reference line.
            float labelBase = TextMeasureUtils.baselineCentered(lineY - chartState.getTickCount() / 2,
                    chartState.getTickCount(), axisLabelPaint.getFontMetrics());
            canvas.drawText(String.valueOf(i), chartState.getEndIndex(), labelBase, axisLabelPaint);
            canvas.restore();
        }
        canvas.save();
        // The clip is applied only after the reference lines, so it limits just the K, D and J
        // lines; values outside 0..100 are cut at the pane edge.
        canvas.clipRect(-drawWidth, -drawHeight, 0, 0);
        kPath.reset();
        dPath.reset();
        jPath.reset();
        int position = -1;
        for (int i = start; i < start + visibleCount; i++) {
            if (chartState.isValidIndex(i)) {
                position++;
                OHLCEntity entry = chartState.getEntry(i);
                // Fixed 0..100 scale. For example, K = 50 in a 200 px pane sits 100 px up.
                float kY = scaleValue(0, 100, 0, drawHeight, entry.getK());
                float dY = scaleValue(0, 100, 0, drawHeight, entry.getD());
                float jY = scaleValue(0, 100, 0, drawHeight, entry.getJ());
                // 计算出开始.左右的位置.
                float lineLeft = -step * position - step / 2 + chartState.getDpRatio();
                if (i == start) {
                    kPath.moveTo(lineLeft, -kY);
                    dPath.moveTo(lineLeft, -dY);
                    jPath.moveTo(lineLeft, -jY);
                } else {
                    kPath.lineTo(lineLeft, -kY);
                    dPath.lineTo(lineLeft, -dY);
                    jPath.lineTo(lineLeft, -jY);
                }
            }
        }
        canvas.drawPath(kPath, kPaint);
        canvas.drawPath(dPath, dPaint);
        canvas.drawPath(jPath, jPaint);
        canvas.restore();
        if (overlay != null) {
            if (chartState.isHighlighted()) {
                canvas.save();
                overlay.drawPriceCursor(canvas, 0, 100, drawHeight, true);
                canvas.restore();
            }
        }
    }

    private void drawBollLines(Canvas canvas, int start, int visibleCount, float step, float drawWidth, float drawHeight) {
        canvas.save();
        canvas.clipRect(-drawWidth, -drawHeight, 0, 0);
        // These paths are made anew on each call rather than reused like the MACD and KDJ paths.
        Path upperPath = new Path();
        Path midPath = new Path();
        Path lowerPath = new Path();
        // The range covers the window's highs and lows and any nonzero band values, so both the
        // OHLC bars and the bands fit the pane.
        float maxValue = maxHigh(start, visibleCount);
        float minValue = minLow(start, visibleCount);
        int position = -1;
        for (int i = start; i < start + visibleCount; i++) {
            if (chartState.isValidIndex(i)) {
                position++;
                OHLCEntity entry = chartState.getEntry(i);
                float lineX = -step * position - step / 2 + chartState.getDpRatio();
                // scaleValue does not subtract the minimum itself, so it is subtracted here. For
                // example, min 10, max 20, height 100 and upper 18 give (18 - 10) × 100 / 10 = 80,
                // drawn at y = -80.
                float upperY = scaleValue(minValue, maxValue, 0, drawHeight, entry.getBollUpper() - minValue);
                float midY = scaleValue(minValue, maxValue, 0, drawHeight, entry.getBollMidder() - minValue);
                float lowerY = scaleValue(minValue, maxValue, 0, drawHeight, entry.getBollLower() - minValue);
                if (i == start) {
                    // A band value of 0 is treated as absent and adds no point to that path.
                    if (entry.getBollUpper() != 0) {
                        upperPath.moveTo(lineX, -upperY);
                    }
                    if (entry.getBollMidder() != 0) {
                        midPath.moveTo(lineX, -midY);
                    }
                    if (entry.getBollLower() != 0) {
                        lowerPath.moveTo(lineX, -lowerY);
                    }

                } else {
                    if (entry.getBollUpper() != 0) {
                        upperPath.lineTo(lineX, -upperY);
                    }
                    if (entry.getBollMidder() != 0) {
                        midPath.lineTo(lineX, -midY);
                    }
                    if (entry.getBollLower() != 0) {
                        lowerPath.lineTo(lineX, -lowerY);
                    }
                }
                float lowY = scaleValue(minValue, maxValue, 0, drawHeight,
                        entry.getLow() - minValue);
                float highY = scaleValue(minValue, maxValue, 0, drawHeight,
                        entry.getHigh() - minValue);
                // The vertical high-low line of the OHLC bar, drawn at the slot centre.
                canvas.drawLine(lineX, -lowY, lineX, -highY, candleLinePaint);
                float open = -scaleValue(minValue, maxValue, 0, drawHeight,
                        entry.getOpen() - minValue);
                float closed = -scaleValue(minValue, maxValue, 0, drawHeight,
                        entry.getClose() - minValue);
                // The open tick points left and the close tick points right; each is shortened by
                // getLastVisible().
                canvas.drawLine(lineX - step / 2 + chartState.getLastVisible(), open, lineX, open, candleLinePaint);
                canvas.drawLine(lineX, closed, lineX + step / 2 - chartState.getLastVisible(), closed, candleLinePaint);
            }
        }
        canvas.drawPath(upperPath, bollUpperPaint);
        canvas.drawPath(midPath, bollMidPaint);
        canvas.drawPath(lowerPath, bollLowerPaint);
        canvas.restore();
        canvas.save();
        canvas.translate(chartState.getChartHeight(), -chartState.getHeadOffset() + chartState.getChartHeight() * 2);
        float labelBase = TextMeasureUtils.baselineCentered(0, chartState.getTickCount(),
                axisLabelPaint.getFontMetrics());
        // The axis labels show the window's max and min in the same number format as volume.
        canvas.drawText(formatVolume(maxValue), chartState.getEndIndex(), labelBase, axisLabelPaint);
        canvas.restore();
        canvas.save();
        canvas.translate(chartState.getChartHeight(), 0);
        labelBase = TextMeasureUtils.baselineCentered(-chartState.getTickCount(), chartState.getTickCount(),
                axisLabelPaint.getFontMetrics());
        canvas.drawText(formatVolume(minValue), chartState.getEndIndex(), labelBase, axisLabelPaint);
        canvas.restore();
        if (overlay != null) {
            if (chartState.isHighlighted()) {
                canvas.save();
                // The cursor gets the same min..max range that the bands and bars were scaled
                // with.
                overlay.drawPriceCursor(canvas, minValue, maxValue, drawHeight, false);
                canvas.restore();
            }
        }
    }

    public void setReferenceLineColor(int color) {
        referenceLinePaint.setColor(color);
    }

    private float maxHigh(int start, int visibleCount) {
        // Starts at 0, so the result is never below 0. An empty window returns 0.
        double max = 0f;
        // 循环缩放数据
        for (int i = start; i < start + visibleCount; i++) {
            if (chartState.isValidIndex(i)) {
                OHLCEntity entry = chartState.getEntry(i);
                double range = entry.getHigh();
                // A zero upper band is skipped, matching how drawBollLines leaves zero band points
                // out.
                if (entry.getBollUpper() != 0) {
                    range = Math.max(range, entry.getBollUpper());
                }
                max = range > max ? range : max;
            }
        }
        return (float) max;
    }

    private float minLow(int start, int visibleCount) {
        // If no index in the window is valid, this returns Integer.MAX_VALUE as a float.
        double min = Integer.MAX_VALUE;
        // 循环缩放数据
        for (int i = start; i < start + visibleCount; i++) {
            if (chartState.isValidIndex(i)) {
                OHLCEntity entry = chartState.getEntry(i);
                double range = entry.getLow();
                if (entry.getBollLower() != 0) {
                    range = Math.min(range, entry.getBollLower());
                }
                min = range < min ? range : min;
            }
        }
        return (float) min;
    }

    public void setVolumeDownColor(int volumeDownColor) {
        volumeDownPaint.setColor(volumeDownColor);
    }

    public void setVolumeUpColor(int volumeUpColor) {
        volumeUpPaint.setColor(volumeUpColor);
    }

    public void setDifStyle(int difColor, int labelSize, int lineWidth) {
        // The DIF colour also goes to volumeLabelPaint, which draws the first (DIFF) MACD legend
        // text.
        volumeLabelPaint.setColor(difColor);
        volumeLabelPaint.setTextSize(labelSize);
        difPaint.setColor(difColor);
        difPaint.setStyle(Paint.Style.STROKE);
        difPaint.setStrokeWidth(lineWidth);
    }

    public void setDeaStyle(int deaColor, int labelSize, int lineWidth) {
        // The DEA colour goes to difLabelPaint, which draws the middle (DEA) MACD legend text.
        difLabelPaint.setColor(deaColor);
        difLabelPaint.setTextSize(labelSize);
        deaPaint.setColor(deaColor);
        deaPaint.setStyle(Paint.Style.STROKE);
        deaPaint.setStrokeWidth(lineWidth);
    }

    public void setLegendStyle(int macdColor, int macdLabelSize) {
        // deaLabelPaint draws the third (MACD) legend text.
        deaLabelPaint.setColor(macdColor);
        deaLabelPaint.setTextSize(macdLabelSize);
        legendFillPaint.setColor(macdColor);
        legendFillPaint.setStyle(Paint.Style.FILL);
    }

    public void setKdjStyle(int kColor, int dColor, int jColor, int labelSize, int lineWidth) {
        setLineStyle(kColor, lineWidth, kPaint);
        setLineStyle(dColor, lineWidth, dPaint);
        setLineStyle(jColor, lineWidth, jPaint);
        setLabelStyle(kColor, labelSize, kLabelPaint);
        setLabelStyle(dColor, labelSize, dLabelPaint);
        setLabelStyle(jColor, labelSize, jLabelPaint);
    }

    private void setLineStyle(int color, int lineWidth, Paint paint) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
    }

    private void setLabelStyle(int color, int labelSize, Paint paint) {
        paint.setColor(color);
        paint.setTextSize(labelSize);
    }

    public void setBollStyle(int upperColor, int midColor, int lowerColor, int upColor, int labelSize, int lineWidth) {
        setLineStyle(upperColor, lineWidth, bollUpperPaint);
        setLineStyle(midColor, lineWidth, bollMidPaint);
        setLineStyle(lowerColor, lineWidth, bollLowerPaint);
        setLabelStyle(upperColor, labelSize, bollUpperLabelPaint);
        setLabelStyle(midColor, labelSize, bollMidLabelPaint);
        setLabelStyle(lowerColor, labelSize, bollLowerLabelPaint);
        // upColor styles the OHLC bar lines drawn in the Bollinger view.
        setLineStyle(upColor, lineWidth, candleLinePaint);
    }

    public void setAxisColor(int axisColor) {
        axisLabelPaint.setColor(axisColor);
    }

    public void setAxisStyle(int axisLabelSize, int axisLineSize) {
        // Stroke width is set on the axis text paint along with its text size.
        axisLabelPaint.setStrokeWidth(axisLineSize);
        axisLabelPaint.setTextSize(axisLabelSize);
    }

    public float getMacdRange(int start, int visibleCount) {
        // Uses absolute values, so the range is never negative. For example, DIF -3, DEA 1 and
        // MACD 2 give 3. An empty window gives 0.
        double range = 0;
        for (int i = start; i < start + visibleCount; i++) {
            if (chartState.isValidIndex(i)) {
                double dif = Math.abs(chartState.getEntry(i).getDif());
                double dea = Math.abs(chartState.getEntry(i).getDea());
                double macd = Math.abs(chartState.getEntry(i).getMacd());
                double temp = Math.max(macd, Math.max(dif, dea));
                if (temp > range) {
                    range = temp;
                }
            }
        }
        return (float) range;
    }

    private float maxVolume(int start, int visibleCount) {
        // Starts at 0, so a window with no valid entries gives 0.
        double max = 0f;
        for (int i = start; i < start + visibleCount; i++) {
            if (chartState.isValidIndex(i)) {
                double data = chartState.getEntry(i).getVolume();
                double range = data;
                max = range > max ? range : max;
            }
        }
        return (float) max;
    }

    private String formatVolume(double volume) {
        // Values above 100,000,000 use the 亿 suffix and values above 10,000 use 万. For example,
        // 250000 becomes 25.0, formatted as "25.00万". Smaller values go to
        // AbsQuote.formatIndicator.
        if (volume > 100000000) {
            return formatNumber(volume / 100000000, 5) + "亿";
        } else if (volume > 10000) {
            return formatNumber(volume / 10000, 5) + "万";
        } else {
            return AbsQuote.formatIndicator(volume);
        }
    }

    /**
     * @param value 需要保留小数位数的浮点数
     * @param len   未使用
     * @return 该浮点数的字符串表示法
     */
    public static String formatNumber(double value, int len) {
        // Pads with zeros, then cuts a fixed width. For example, 1.23456789 gives "1.23457…" cut
        // to "1.234". For negatives the seven characters after the sign are kept: -2.25 gives
        // "-2.25000".
        String result = String.format("%.5f", value).concat("0000000");
        if (result.startsWith("-")) {
            return "-".concat(result.substring(1, 8));
        } else {
            return result.substring(0, 5);
        }
    }

    public void setValueStyle(int valueColor, int valueLabelSize) {
        valueLabelPaint.setColor(valueColor);
        valueLabelPaint.setTextSize(valueLabelSize);
    }

    public float scaleValue(float valueMin, float valueMax, float scaleMin,
                            float scaleMax, float value) {
        return (value * (scaleMax - scaleMin) / (valueMax - valueMin));
    }
}
