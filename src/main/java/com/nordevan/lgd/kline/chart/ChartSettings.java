/*
 * Holds the shared, mutable state of a candlestick chart: the OHLC entry list, layout sizes and
 * paddings, the visible index range, touch and selection state, display toggles and the up, down
 * and flat colours. Nearly every member is a plain getter or setter, so any object holding the
 * instance reads what another last wrote, and nothing here validates ranges or keeps fields
 * consistent with each other. The logic sits in the list methods, which change one list in place,
 * the index guards, the colour assignment keyed on the isDarkTheme flag, and the chartType switch
 * between baseValue and secondaryValue.
 */
package com.nordevan.lgd.kline.chart;

import android.graphics.Color;
import android.graphics.PointF;

import com.nordevan.lgd.kline.bean.ChartLevel;
import com.nordevan.lgd.kline.bean.OHLCEntity;

import java.util.ArrayList;
import java.util.List;

public class ChartSettings {
    private int periodIndex = 1;
    private boolean enabled = false;

    /**
     * Created once and only changed in place by setData and appendData, so a list obtained from
     * getData reflects later updates.
     */
    private List<OHLCEntity> data = new ArrayList<>();
    private int offsetX;
    private int offsetY;
    private String label;

    private boolean fullScreen = false;
    private boolean reversed = false;

    private long timestamp = -1L;
    /**
     * Integer.MIN_VALUE widened to double, so the starting value is -2147483648.0 until
     * setFixedValue replaces it.
     */
    private double fixedValue = Integer.MIN_VALUE;

    private int candleSpacing;
    private int candleWidth;
    private int crossY;
    private int scaleFactor;
    private int precision;

    private ChartLevel levels;

    /**
     * -1 lies outside what isValidIndex accepts, so isValidIndex(getSelectedIndex()) stays false
     * until a real index is set; activeIndex starts the same way.
     */
    private int selectedIndex = -1;
    private int topPadding = 0;
    private int bottomPadding = 0;

    private float baseValue;
    private float secondaryValue;

    private int leftPadding;
    private int rightPadding;
    private int scaleStep;
    private int scaleMode = 0;
    private int gridRows = 0;
    private int gridCols;
    private int textSize;
    private int labelSize = 0;
    private int dateOffset = 0;
    private int timeOffset;
    private int chartTop;
    private int chartHeight;
    private int chartWidth;
    private int bottomLabel;
    private int labelWidth;

    /**
     * Read back by isTimeCursorVisible and written by setAnimating; no getter carries this field's
     * own name.
     */
    private boolean animating;
    private boolean canvasReady;

    /**
     * The visible-window fields start at 0 and are only set from outside; nothing here keeps
     * startIndex below endIndex or either within the data size.
     */
    private int pageSize = 0;
    private int startIndex = 0;
    private int endIndex = 0;
    private int rangeEnd = 0;
    private int lastAction = 0;

    private boolean zoomed = false;

    /**
     * Starts at 0, so any size multiplied by it before setDpRatio runs comes out 0.
     */
    private float dpRatio = 0.0F;
    private int lineWidth = 0;
    private int maxValue = 0;
    private int minValue = 0;
    private int span = 0;
    private int headOffset = 0;

    private boolean showGrid = true;
    private boolean showVolume = true;
    private boolean showMa = true;
    private boolean highlighted = false;
    private boolean selecting = false;

    private long lastClickTime = 0L;

    /**
     * One PointF made once; setTouchPoint overwrites its x and y in place and getTouchPoint hands
     * out this same object, so a caller that keeps it sees later touches.
     */
    private PointF touchPoint = new PointF();

    private int activeIndex = -1;
    private int anchor = 0;
    private int stepCount = 0;
    private int tickCount = 0;
    private int upperBound = 0;
    private int lowerBound = 0;

    private float scrollX = 0.0F;
    private float scrollY = 0.0F;

    /**
     * maxScale starts above minScale, but setMaxScale and setMinScale accept any value without
     * comparing the two.
     */
    private int maxScale = 1;
    private int minScale = 0;
    /**
     * Chooses which of baseValue and secondaryValue setValue writes and getScaledValue reads: 1
     * selects baseValue, 2 secondaryValue.
     */
    private int chartType = 1;

    private int tickInterval;
    private int visibleCount;
    private int dragOffset;
    private int lastVisible;

    private boolean compact = false;

    private int gridPadding;
    private int stepSize;
    /** Sign of the small chart's last move: above 0 up, below 0 down, 0 flat. */
    private int trend;

    /**
     * The flag setRiseFallNormal compares against and setCompact reads to decide which hex string
     * goes to the up side and which to the down side.
     */
    private boolean isDarkTheme = true;

    /**
     * These stay 0 until setRiseFallNormal switches the flag or setCompact runs. setRiseFallNormal(true) on
     * a fresh instance changes nothing, because the flag already starts true.
     */
    private int upFill, downFill, flatFill;

    /**
     * Opaque counterparts of the fills above: each fill uses the same RGB digits as its colour but
     * a lower alpha byte.
     */
    private int upColor, downColor, flatColor;

    public int getUpFill() {
        return upFill;
    }

    public int getDownFill() {
        return downFill;
    }

    public int getFlatFill() {
        return flatFill;
    }

    public int getStepSize() {
        return stepSize;
    }

    public void setStepSize(int value) {
        this.stepSize = value;
    }

    public int getTrend() {
        return trend;
    }

    public void setTrend(int value) {
        this.trend = value;
    }

    /** Height of the max/min price label box, the same 30 px the minimum's box is drawn with. */
    public int getExtremaLabelHeight() {
        return 30;
    }

    public int getGridPadding() {
        return gridPadding;
    }

    public void setGridPadding(int gridPadding) {
        this.gridPadding = gridPadding;
    }

    // The up and down colours swap when the theme flag changes
    public void setRiseFallNormal(boolean value) {
        // Colours are reassigned only when the flag really changes; a repeated call with the
        // current value leaves every colour as it was.
        if (this.isDarkTheme != value) {
            // true gives the first hex of each pair to the up side and the second to the down
            // side, false swaps those two; flat gets the same strings in both branches.
            if (value) {
                this.upFill = Color.parseColor("#73FE5E57");
                this.downFill = Color.parseColor("#7321AF92");
                this.flatFill = Color.parseColor("#73A9A9A9");

                this.upColor = Color.parseColor("#ffFE5E57");
                this.downColor = Color.parseColor("#ff21AF92");
                this.flatColor = Color.parseColor("#ffA9A9A9");
            } else {
                this.downFill = Color.parseColor("#73FE5E57");
                this.upFill = Color.parseColor("#7321AF92");
                this.flatFill = Color.parseColor("#73A9A9A9");

                this.downColor = Color.parseColor("#ffFE5E57");
                this.upColor = Color.parseColor("#ff21AF92");
                this.flatColor = Color.parseColor("#ffA9A9A9");
            }
        }
        // Stored after the comparison so the next call compares against this value; storing it
        // first would make the check above never fire.
        this.isDarkTheme = value;
    }

    public int getUpColor() {
        return upColor;
    }

    public int getDownColor() {
        return downColor;
    }

    public int getFlatColor() {
        return flatColor;
    }

    public boolean isCompact() {
        return compact;
    }

    /**
     * Unlike setRiseFallNormal, this rewrites all six colours on every call from the current flag,
     * whatever compact is set to, so it fills the colours even on a fresh instance where the flag
     * starts true.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
        if (isDarkTheme) {
            this.upFill = Color.parseColor("#73FE5E57");
            this.downFill = Color.parseColor("#7321AF92");
            this.flatFill = Color.parseColor("#73A9A9A9");

            this.upColor = Color.parseColor("#ffFE5E57");
            this.downColor = Color.parseColor("#ff21AF92");
            this.flatColor = Color.parseColor("#ffA9A9A9");
        } else {
            this.downFill = Color.parseColor("#73FE5E57");
            this.upFill = Color.parseColor("#7321AF92");
            this.flatFill = Color.parseColor("#73A9A9A9");
            this.flatFill = Color.parseColor("#73A9A9A9");

            this.downColor = Color.parseColor("#ffFE5E57");
            this.upColor = Color.parseColor("#ff21AF92");
            this.flatColor = Color.parseColor("#ffA9A9A9");
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean value) {
        this.fullScreen = value;
    }

    public boolean isReversed() {
        return reversed;
    }

    public void setReversed(boolean value) {
        this.reversed = value;
    }

    /**
     * Replaces the contents of the existing list rather than the list itself, so references from
     * getData see the new entries. A null argument makes addAll throw NullPointerException after
     * any clear has already emptied the list.
     */
    public void setData(List<OHLCEntity> data) {
        if (this.data.size() != 0) {
            this.data.clear();
        }
        this.data.addAll(data);
    }

    /**
     * Adds to the end without checking duplicates or order, so existing entries keep their indices
     * and new ones follow the old size; 3 entries plus 2 gives the new ones indices 3 and 4.
     */
    public void appendData(List<OHLCEntity> data) {
        this.data.addAll(data);
    }

    /**
     * Returns the live list, so a caller's changes alter the chart data and what isEmpty and
     * getDataSize report.
     */
    public List<OHLCEntity> getData() {
        return data;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public void setPeriodIndex(int periodIndex) {
        this.periodIndex = periodIndex;
    }

    public int getPeriodIndex() {
        return periodIndex;
    }

    public float getScrollX() {
        return scrollX;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setScrollX(float value) {
        this.scrollX = value;
    }

    public float getScrollY() {
        return scrollY;
    }

    public void setFixedValue(double value) {
        this.fixedValue = value;
    }

    public void setScrollY(float value) {
        this.scrollY = value;
    }

    public int getUpperBound() {
        return upperBound;
    }

    public void setUpperBound(int value) {
        this.upperBound = value;
    }

    public int getTickInterval() {
        return tickInterval;
    }

    public void setTickInterval(int value) {
        this.tickInterval = value;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    public void setVisibleCount(int value) {
        this.visibleCount = value;
    }

    public int getDragOffset() {
        return dragOffset;
    }

    public void setDragOffset(int value) {
        this.dragOffset = value;
    }

    public int getLastVisible() {
        return lastVisible;
    }

    public void setLastVisible(int value) {
        this.lastVisible = value;
    }

    public int getLowerBound() {
        return lowerBound;
    }

    public void setLowerBound(int value) {
        this.lowerBound = value;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int value) {
        this.stepCount = value;
    }

    public int getAnchor() {
        return anchor;
    }

    public void setAnchor(int value) {
        this.anchor = value;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void setTickCount(int value) {
        this.tickCount = value;
    }

    public int getSpan() {
        return span;
    }

    /**
     * Stores into span, so the height set here is read back through getSpan.
     */
    public void setCandleAreaHeight(int value) {
        this.span = value;
    }

    public int getHeadOffset() {
        return headOffset;
    }

    public void setHeadOffset(int value) {
        this.headOffset = value;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public void setActiveIndex(int value) {
        this.activeIndex = value;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public PointF getTouchPoint() {
        return touchPoint;
    }

    public void setTouchPoint(float x, float y) {
        this.touchPoint.set(x, y);
    }

    public void setHighlighted(boolean value) {
        this.highlighted = value;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setShowGrid(boolean value) {
        this.showGrid = value;
    }

    public boolean isShowVolume() {
        return showVolume;
    }

    public void setShowVolume(boolean value) {
        this.showVolume = value;
    }

    public boolean isShowMa() {
        return showMa;
    }

    public void setShowMa(boolean value) {
        this.showMa = value;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int value) {
        this.minValue = value;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int value) {
        this.maxValue = value;
    }

    public int getBottomLabel() {
        return bottomLabel;
    }

    public void setBottomLabel(int value) {
        this.bottomLabel = value;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public void setLabelWidth(int value) {
        this.labelWidth = value;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public void setTopPadding(int value) {
        this.topPadding = value;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(int value) {
        this.bottomPadding = value;
    }

    public float getDpRatio() {
        return dpRatio;
    }

    public void setDpRatio(float value) {
        this.dpRatio = value;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int value) {
        this.lineWidth = value;
    }

    public boolean isTimeCursorVisible() {
        return animating;
    }

    public void setAnimating(boolean value) {
        this.animating = value;
    }

    public void setCanvasReady(boolean value) {
        this.canvasReady = value;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public void setLeftPadding(int value) {
        this.leftPadding = value;
    }

    public int getMaxScale() {
        return maxScale;
    }

    public int getMinScale() {
        return minScale;
    }

    public void setMinScale(int value) {
        this.minScale = value;
    }

    public boolean isSelecting() {
        return selecting;
    }

    public void setSelecting(boolean value) {
        this.selecting = value;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long value) {
        this.lastClickTime = value;
    }

    public int getChartWidth() {
        return chartWidth;
    }

    public void setChartWidth(int value) {
        this.chartWidth = value;
    }

    /**
     * Returns null only when there are no entries; with entries, a position outside 0 to size-1
     * still reaches data.get and throws IndexOutOfBoundsException, so with 3 entries getEntry(3)
     * throws. Check with isValidIndex first.
     */
    public OHLCEntity getEntry(int position) {
        if (!isEmpty()) {
            return data.get(position);
        }
        return null;
    }

    public int getDataSize() {
        return data.size();
    }

    /**
     * With 5 entries this accepts 0 through 4; -1 and 5 give false, and so does every index when
     * the list is empty.
     */
    public boolean isValidIndex(int index) {
        if (isEmpty()) {
            return false;
        }
        return index >= 0 && index < data.size();
    }

    /**
     * Counts both a null list and a list with no entries as empty; getEntry and isValidIndex both
     * check this first.
     */
    public boolean isEmpty() {
        return data == null || data.size() == 0;
    }

    public int getChartHeight() {
        return chartHeight;
    }

    public void setChartHeight(int value) {
        this.chartHeight = value;
    }

    public int getChartTop() {
        return chartTop;
    }

    public void setChartTop(int value) {
        this.chartTop = value;
    }

    public int getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(int value) {
        this.rangeEnd = value;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int value) {
        this.endIndex = value;
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(int value) {
        this.timeOffset = value;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int value) {
        this.pageSize = value;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int value) {
        this.startIndex = value;
    }

    public void setBaseValue(float value) {
        this.baseValue = value;
    }

    // Value for the current chart type, scaled to a fifth in compact mode
    public float getScaledValue() {
        // Any type other than 2 reads baseValue. With chartType 2 and secondaryValue 8, compact
        // mode returns 8 * 0.2 = 1.6 and normal mode returns 8.
        if (compact) {
            return (chartType == 2 ? secondaryValue : baseValue) * 0.2F;
        }
        return chartType == 2 ? secondaryValue : baseValue;
    }

    /**
     * Stores the raw value. Compact scaling happens only when reading, so setValue(50) then
     * getScaledValue() gives 10 in compact mode. Types other than 1 and 2 drop the value, even though
     * getScaledValue then reads baseValue.
     */
    public void setValue(float value) {
        if (chartType == 2) {
            setSecondaryValue(value);
        } else if (chartType == 1) {
            setBaseValue(value);
        }
    }

    /**
     * Writes secondaryValue whatever chartType is, while setValue writes it only when chartType is
     * 2.
     */
    public void setSecondaryValue(float value) {
        this.secondaryValue = value;
    }

    public void setRightPadding(int value) {
        this.rightPadding = value;
    }

    public int getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(int value) {
        this.scaleFactor = value;
    }

    public int getCrossY() {
        return crossY;
    }

    public void setCrossY(int value) {
        this.crossY = value;
    }

    public int getScaleStep() {
        return scaleStep;
    }

    public void setScaleStep(int value) {
        this.scaleStep = value;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(int value) {
        this.scaleMode = value;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int value) {
        this.textSize = value;
    }

    public int getGridRows() {
        return gridRows;
    }

    public void setGridRows(int value) {
        this.gridRows = value;
    }

    public int getGridCols() {
        return gridCols;
    }

    public void setGridCols(int value) {
        this.gridCols = value;
    }

    public int getLabelSize() {
        return labelSize;
    }

    public void setLabelSize(int value) {
        this.labelSize = value;
    }

    public int getDateOffset() {
        return dateOffset;
    }

    public void setDateOffset(int value) {
        this.dateOffset = value;
    }

    public int getCandleSpacing() {
        return candleSpacing;
    }

    public void setCandleSpacing(int value) {
        this.candleSpacing = value;
    }

    public int getCandleWidth() {
        return candleWidth;
    }

    public void setCandleWidth(int value) {
        this.candleWidth = value;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Moves no value between baseValue and secondaryValue, so switching from 1 to 2 makes
     * getScaledValue read whatever secondaryValue already held, 0 if it was never set.
     */
    public void setChartType(int value) {
        this.chartType = value;
    }

    public void setMaxScale(int value) {
        this.maxScale = value;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int value) {
        this.selectedIndex = value;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getLabel() {
        return label;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int value) {
        this.precision = value;
    }

    /**
     * Keeps the caller's ChartLevel object itself; getLevels returns null until this is called.
     */
    public void setLevels(ChartLevel levels) {
        this.levels = levels;
    }

    public ChartLevel getLevels() {
        return levels;
    }

    public int getLastAction() {
        return lastAction;
    }

    public void setLastAction(int value) {
        this.lastAction = value;
    }

    public boolean isZoomed() {
        return zoomed;
    }

    public void setZoomed(boolean value) {
        this.zoomed = value;
    }
}
