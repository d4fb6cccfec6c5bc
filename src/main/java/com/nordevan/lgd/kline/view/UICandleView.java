/*
 * Draws a price chart as a custom Android view, with candles, a price line, moving-average
 * legends, an optional indicator panel, price markers and a crosshair, and fills MA, MACD, KDJ and
 * BOLL values into the loaded entries. setUp reads style attributes and dimension resources, turns
 * them into layout numbers stored in one ChartSettings, and builds renderers that all read that
 * same object; one crosshair drawer, one price line painter and one high/low painter are each
 * handed to more than one chart. onMeasure fixes the size and splits the height, onDraw paints the
 * layers in a fixed order, and touch events reach TouchHandler first and MoveAction only when
 * TouchHandler is not handling them. Callers should set the time format and precision before
 * setStickData, and call recalculateAll after data changes so the indicator fields are filled.
 */
package com.nordevan.lgd.kline.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.nordevan.lgd.common.util.TextMeasureUtils;
import com.nordevan.lgd.kline.R;
import com.nordevan.lgd.kline.bean.ChartLevel;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.kline.chart.ChartSettings;
import com.nordevan.lgd.kline.interaction.ChartInteraction;
import com.nordevan.lgd.kline.interaction.MoveAction;
import com.nordevan.lgd.kline.interaction.TouchHandler;
import com.nordevan.lgd.kline.listener.OnChartStateListener;
import com.nordevan.lgd.kline.listener.OnDismissListener;
import com.nordevan.lgd.kline.listener.OnRefreshListener;
import com.nordevan.lgd.kline.listener.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * K线控件
 */

public class UICandleView extends View {
    /**
     * Layers passed to moveAction at the end of setUp: the candle renderer, the three MA legends
     * and the price line renderer, in that order.
     */
    private List<ChartInteraction> chartLayers = new ArrayList<>();
    /**
     * Single settings object shared by every renderer and both touch components; setUp writes
     * layout sizes into it, onMeasure writes the view size and area heights, and the public
     * setters write options, so all drawing reads the same numbers.
     */
    private ChartSettings dataHolder = new ChartSettings();

    /**
     * Gets touch events only while touchHandler is not handling them, draws its own overlay after
     * the MA legends outside compact mode, and is driven by computeScroll.
     */
    private MoveAction moveAction;
    private TouchHandler touchHandler;

    /**
     * Drawn first in drawChart, so every other layer paints over the grid.
     */
    private GridPainter axisRenderer;
    //MA线
    private MaLegendView ma5Renderer;
    private MaLegendView ma10Renderer;
    private MaLegendView ma20Renderer;
    //k线部分
    private CandleRenderer candleRenderer;
    //现价线
    private CrosshairRenderer presentLineRenderer;
    //最高价，最低价，最新
    private OhlcLabelPainter extremeMarkerRenderer;
    //十字线
    private CrosshairDrawer crossLineRenderer;
    //加载更多
    private CenterTextDrawer loadMoreRenderer;
    //分时线
    private PriceLineRenderer timelineRenderer;
    //是否显示MA描述
    private boolean describe;
    //绘制坐标系颜色
    private int gridLineColor;
    /**
     * Pushed to the grid, candle, price line and indicator renderers by setMarkerTextColor, which
     * also pairs it with the current gridLineColor.
     */
    private int markerTextColor;
    private int timelineCoverColor;
    //颜色
    private int pivotColor;
    private int supportColor;
    private int resistanceColor;
    /**
     * These colors and width are read from attributes in setUp and given once to the candle and
     * price line renderers; the public setTc methods near the end write into dataHolder and leave
     * these fields alone.
     */
    private int tcTextBackgroundColor;
    private int tcTextColor;
    private int tcWidth;

    /**
     * Candle widths in pixels; setUp adds twice the side padding to each before storing them as
     * base and secondary values.
     */
    private int portraitWidth;
    private int landWidth;
    /**
     * Set false in every constructor before setUp runs; only setOnlyShowSmallTimeView makes it
     * true, after which portrait measuring keeps the given height and drawChart skips the MA
     * legends, the move overlay and the load-more text.
     */
    private boolean onlyShowSmallTimeView;

    /**
     * Read once in setUp; when false, indicatorRenderer is never created and stays null, so each
     * use of it is guarded by this flag, and onMeasure gives the candles the whole height above
     * the date labels.
     */
    private boolean showIndicator = true;

    /**
     * This constructor calls setUp with no attributes, so every renderer, the touch handler and
     * the move action are created with default values.
     */
    public UICandleView(Context context) {
        super(context);
        onlyShowSmallTimeView = false;
        setUp(null);
    }

    /**
     * Used when inflating from XML; the attributes supply colors, counts and sizes, with the field
     * defaults as fallback.
     */
    public UICandleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onlyShowSmallTimeView = false;
        setUp(attrs);
    }

    public UICandleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onlyShowSmallTimeView = false;
        setUp(attrs);
    }

    /**
     * Runs in one pass in a set order: attributes, then dp conversion, then derived layout numbers
     * in dataHolder, then renderers, because later sums and renderer setups read values stored
     * earlier in this method.
     */
    void setUp(AttributeSet attrs) {
        // Forces a software layer on Honeycomb and newer, so this view is not drawn through
        // hardware acceleration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        //取出自定义属性
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CandleStick);
        // Each lookup falls back to the current field value when the attribute is missing, and the
        // finally block recycles the TypedArray even if a lookup throws.
        try {
            negativeColor = a.getColor(R.styleable.CandleStick_nagativeColor, negativeColor);
            positiveColor = a.getColor(R.styleable.CandleStick_positiveColor, positiveColor);
            neutralColor = a.getColor(R.styleable.CandleStick_neutralColor, neutralColor);
            gridLineColor = a.getColor(R.styleable.CandleStick_gridLineColor, gridLineColor);
            timelineCoverColor = a.getColor(R.styleable.CandleStick_timelineCoverColor, timelineCoverColor);
            markerTextColor = a.getColor(R.styleable.CandleStick_markerTextColor, markerTextColor);

            maxDisplayNumber = a.getInt(R.styleable.CandleStick_maxDisplayNumber, maxDisplayNumber);
            minDisplayNumber = a.getInt(R.styleable.CandleStick_minDisplayNumber, minDisplayNumber);
            displayNumber = a.getInt(R.styleable.CandleStick_displayNumber, displayNumber);

            showIndicator = a.getBoolean(R.styleable.CandleStick_showIndicator, showIndicator);

            // Falls back to a dimension resource when the attribute is absent; these widths feed
            // the base and secondary values computed further down.
            portraitWidth = a.getDimensionPixelSize(R.styleable.CandleStick_klineProtraitWidth, getResources().getDimensionPixelSize(R.dimen.kline_candle_protrait_width));
            landWidth = a.getDimensionPixelSize(R.styleable.CandleStick_klineLandWidth, getResources().getDimensionPixelSize(R.dimen.kline_candle_land_width));

            // The point radius dimension goes to dataHolder.setPrecision; this is separate from
            // the public setPrecision, which writes setActiveIndex.
            int pointPrecision = a.getDimensionPixelSize(R.styleable.CandleStick_pointRadius, getResources().getDimensionPixelSize(R.dimen.kline_point_radius));
            dataHolder.setPrecision(pointPrecision);
            //标记颜色
            pivotColor = a.getColor(R.styleable.CandleStick_pivotColor, pivotColor);
            supportColor = a.getColor(R.styleable.CandleStick_supportColor, supportColor);
            resistanceColor = a.getColor(R.styleable.CandleStick_resistanceColor, resistanceColor);
            tcTextBackgroundColor = a.getColor(R.styleable.CandleStick_tcTextBackgroudColor, tcTextBackgroundColor);
            tcTextColor = a.getColor(R.styleable.CandleStick_tcTextColor, tcTextColor);
            tcWidth = a.getDimensionPixelSize(R.styleable.CandleStick_tcWidth, getResources().getDimensionPixelSize(R.dimen.kline_tc_width));
        } finally {
            a.recycle();
        }

        //线宽
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getContext().getResources().getDisplayMetrics());
        // These three start as dp counts in their field initializers and become pixels here; for
        // example fixedWidth 150 at a density of 2.0 becomes 300.
        tickSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tickSize, getContext().getResources().getDisplayMetrics());
        fixedWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fixedWidth, getContext().getResources().getDisplayMetrics());
        // Applies the same pair as setPresentEnabled(true), last action to fixedWidth and dp ratio
        // to its negative, using the pixel value just computed.
        if (dataHolder.isZoomed()) {
            dataHolder.setLastAction(fixedWidth);
            dataHolder.setDpRatio(-fixedWidth);
        }

        // Created after the dp conversion and before any renderer; moveAction receives its layers
        // only once every layer has been built.
        moveAction = new MoveAction(this, dataHolder);
        touchHandler = new TouchHandler(this, dataHolder);

        //底部文字大小
        int xSize = getResources().getDimensionPixelSize(R.dimen.kline_horz_mark_textsize);
        //日期标注上部边界
        dataHolder.setBottomLabel(getResources().getDimensionPixelSize(R.dimen.kline_horz_mark_paddingtop));
        // The bottom date label height becomes top padding plus one text line plus bottom padding,
        // stored via setChartWidth; onMeasure subtracts it from the view height.
        int xMarkPaddingBottom = getResources().getDimensionPixelSize(R.dimen.kline_horz_mark_paddingbottom);
        dataHolder.setPageSize(xMarkPaddingBottom);
        //底部日期标注高度
        dataHolder.setChartWidth(dataHolder.getBottomLabel() + TextMeasureUtils.textHeight(xSize) + dataHolder.getPageSize());

        //坐标值大小
        int ySize = getResources().getDimensionPixelSize(R.dimen.kline_vert_mark_textsize);
        dataHolder.setEndIndex(getResources().getDimensionPixelSize(R.dimen.kline_vert_mark_paddingleft));
        dataHolder.setRangeEnd(getResources().getDimensionPixelSize(R.dimen.kline_vert_mark_paddingright));
        // A constructor always runs setUp with onlyShowSmallTimeView false, so the else branch
        // applies here; setOnlyShowSmallTimeView sets the start index to zero itself later.
        if(onlyShowSmallTimeView){
            dataHolder.setStartIndex(0);
        }else {
            // Gutter is left padding plus seven times the per-character label width plus right
            // padding; with paddings of 8 and a width of 12 that is 8 + 84 + 8 = 100 pixels.
            dataHolder.setStartIndex(dataHolder.getEndIndex() + TextMeasureUtils.textWidth(ySize) * 7 + dataHolder.getRangeEnd());
        }
        dataHolder.setTickCount(TextMeasureUtils.textHeight(ySize));

        //虚线间隔
        dataHolder.setGridPadding(getResources().getDimensionPixelSize(R.dimen.kline_present_dash_interval));
        dataHolder.setBottomPadding(getResources().getDimensionPixelSize(R.dimen.kline_extreme_dash_interval));

        //线的大小
        dataHolder.setChartHeight(getResources().getDimensionPixelSize(R.dimen.kline_gridline_size));
        //核心边框
        dataHolder.setChartTop(getResources().getDimensionPixelSize(R.dimen.kline_core_size));

        //上下边距
        dataHolder.setTextSize(getResources().getDimensionPixelSize(R.dimen.kline_padding_top));
        dataHolder.setLabelSize(getResources().getDimensionPixelSize(R.dimen.kline_padding_bottom));

        //蜡烛左右间距
        dataHolder.setLastVisible(getResources().getDimensionPixelSize(R.dimen.kline_candle_padding_lr));
        //竖屏
        dataHolder.setBaseValue(portraitWidth + dataHolder.getLastVisible() * 2);
        //横屏
        dataHolder.setSecondaryValue(landWidth + dataHolder.getLastVisible() * 2);
        //分时线宽度
        dataHolder.setLabelWidth(getResources().getDimensionPixelSize(R.dimen.kline_candle_timeline_width));

        dataHolder.setScrollX(getResources().getDimensionPixelSize(R.dimen.kline_candle_land_min_width));
        dataHolder.setScrollY(getResources().getDimensionPixelSize(R.dimen.kline_candle_land_max_width));

        //MA
        dataHolder.setLowerBound(getResources().getDimensionPixelSize(R.dimen.kline_ma_paddingtop));
        dataHolder.setUpperBound(getResources().getDimensionPixelSize(R.dimen.kline_ma_paddingbottom));
        int maySize = getResources().getDimensionPixelSize(R.dimen.kline_ma_textsize);
        // MA legend row height is its top padding, one text line and its bottom padding.
        dataHolder.setVisibleCount(dataHolder.getLowerBound() + TextMeasureUtils.textHeight(maySize) + dataHolder.getUpperBound());
        dataHolder.setTickInterval(getResources().getDimensionPixelSize(R.dimen.kline_ma_circle_radius));

        dataHolder.setStepSize(getResources().getDimensionPixelSize(R.dimen.kline_ma_circle_padding_lr));

        // Spacing fits a circle diameter and a padding on each side (2 × radius + 2 × padding);
        // the candle width stored next adds fourteen character widths to it and serves as the step
        // between the three legends.
        dataHolder.setCandleSpacing(dataHolder.getTickInterval() * 2 + dataHolder.getStepSize() * 2);
        dataHolder.setCrossY(TextMeasureUtils.textWidth(maySize));
        dataHolder.setCandleWidth(dataHolder.getCandleSpacing() + (dataHolder.getCrossY() * 14));

        //最高最低字体大小
        int etSize = getResources().getDimensionPixelSize(R.dimen.kline_extreme_text_size);
        dataHolder.setMaxValue(TextMeasureUtils.textHeight(etSize));
        dataHolder.setMinValue(getResources().getDimensionPixelSize(R.dimen.kline_extreme_line_width));

        //指标标题 字体大小
        int indicatorSize = getResources().getDimensionPixelSize(R.dimen.kline_indicator_title_size);
        dataHolder.setGridRows(TextMeasureUtils.textHeight(indicatorSize));
        dataHolder.setGridCols(getResources().getDimensionPixelSize(R.dimen.kline_indicator_title_paddinglr));

        //十字线文字
        int crossxSize = getResources().getDimensionPixelSize(R.dimen.kline_cross_horz_textsize);
        int crossySize = getResources().getDimensionPixelSize(R.dimen.kline_cross_vert_textsize);
        // The crosshair date box is as wide as sixteen characters, the length of the sample
        // pattern, at the horizontal cross text size.
        dataHolder.setDateOffset(TextMeasureUtils.textWidth(crossxSize) * "2000-00-01 00:00".length());
        dataHolder.setTimeOffset(TextMeasureUtils.textHeight(crossxSize));

        //加载更多
        int loadMoreTextSize = getResources().getDimensionPixelSize(R.dimen.kline_loadmore_text_size);
        int loadMorePadding = getResources().getDimensionPixelSize(R.dimen.kline_loadmore_padding_lr);
        // Load-more box: one padding on each side plus two character widths wide, and one text
        // line high.
        dataHolder.setRightPadding(loadMorePadding);
        dataHolder.setLeftPadding(loadMorePadding * 2 + TextMeasureUtils.textWidth(loadMoreTextSize) * 2);
        dataHolder.setTopPadding(TextMeasureUtils.textHeight(loadMoreTextSize));

        int lableSize = getResources().getDimensionPixelSize(R.dimen.kline_marker_size);

        // This blue also colors the price line and the high/low labels below.
        int bueColor = ContextCompat.getColor(getContext(), R.color.blue);
        //设置坐标系
        axisRenderer = new GridPainter(dataHolder);
        axisRenderer.setGridColor(gridLineColor);
        axisRenderer.setGridStroke(dataHolder.getChartHeight());
        axisRenderer.setLabelColor(markerTextColor);
        axisRenderer.setLabelTextSize(xSize, lableSize);
        axisRenderer.setCursorStyle(bueColor, dataHolder.getChartTop());

        //设置K线
        candleRenderer = new CandleRenderer(dataHolder);
        // First layer in chartLayers; the positive color goes to its down setter and the negative
        // color to its up setter, the same pairing that setPositiveColor and setNagativeColor
        // keep.
        chartLayers.add(candleRenderer);
        candleRenderer.setDownColor(positiveColor);
        candleRenderer.setDownWidth(dataHolder.getChartTop());
        candleRenderer.setUpColor(negativeColor);
        candleRenderer.setUpWidth(dataHolder.getChartTop());
        //设置MA样式
        int ma5 = ContextCompat.getColor(getContext(), R.color.kline_ma5_color);
        int ma10 = ContextCompat.getColor(getContext(), R.color.kline_ma10_color);
        int ma20 = ContextCompat.getColor(getContext(), R.color.kline_ma20_color);
        int maWidth = getResources().getDimensionPixelSize(R.dimen.kline_ma_line_width);
        candleRenderer.setMaStyles(ma5, ma10, ma20, maWidth);
        //标签颜色
        candleRenderer.setAxisStyle(ySize, lableSize, tcTextBackgroundColor, tcTextColor);
        candleRenderer.setAxisColors(markerTextColor, gridLineColor);
        //标识颜色
        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tc_predication);
        // One decoded bitmap is shared by the candle and price line renderers for their level
        // styles.
        candleRenderer.setLevelStyle(pivotColor, supportColor, resistanceColor, tcWidth, bitmap);

        //现价线
        presentLineRenderer = new CrosshairRenderer(dataHolder);
        // This price line painter, the high/low painter and the crosshair drawer are attached to
        // the candle renderer and, as the same instances, to the price line renderer and indicator
        // panel, so style changes on them reach every chart holding them.
        presentLineRenderer.setLineStyle(ContextCompat.getColor(getContext(), R.color.blue), getResources().getDimensionPixelSize(R.dimen.kline_present_line_width));
        //标注
        presentLineRenderer.setCrossPosition(positiveColor, negativeColor, neutralColor);
        presentLineRenderer.setTextStyle(Color.WHITE, ySize);
        candleRenderer.setCrosshair(presentLineRenderer);
        //最高最低
        extremeMarkerRenderer = new OhlcLabelPainter(dataHolder);
        extremeMarkerRenderer.setLabelStyle(xSize, ContextCompat.getColor(getContext(), R.color.blue), getResources().getDimensionPixelSize(R.dimen.kline_extreme_line_stroke_width));
        candleRenderer.setExtremaMarker(extremeMarkerRenderer);
        //十字线
        crossLineRenderer = new CrosshairDrawer(dataHolder);
        crossLineRenderer.setLinePaint(ContextCompat.getColor(getContext(), R.color.kline_cross_line_color), getResources().getDimensionPixelSize(R.dimen.kline_cross_line_width));
        crossLineRenderer.setTextStyle(ContextCompat.getColor(getContext(), R.color.kline_cross_value_rect_color), ContextCompat.getColor(getContext(), R.color.kline_cross_value_text_color), crossxSize, crossySize);
        candleRenderer.setIndicatorRenderer(crossLineRenderer);

        // Built only when showIndicator is true; it uses the same volume color pairing as the
        // candles and overlays the shared crosshair drawer.
        if (showIndicator) {
            //指标
            indicatorRenderer = new IndicatorChartDrawer(dataHolder);
            indicatorRenderer.setVolumeDownColor(positiveColor);
            indicatorRenderer.setVolumeUpColor(negativeColor);
            indicatorRenderer.setAxisColor(markerTextColor);
            indicatorRenderer.setAxisStyle(ySize, lableSize);

            indicatorRenderer.setValueStyle(ContextCompat.getColor(getContext(), R.color.kline_indicator_text_color), indicatorSize);
            indicatorRenderer.setOverlay(crossLineRenderer);
            int indicatorWidth = getResources().getDimensionPixelSize(R.dimen.kline_indicator_line_width);
            indicatorRenderer.setDifStyle(ContextCompat.getColor(getContext(), R.color.kline_dif_color), indicatorSize, indicatorWidth);
            indicatorRenderer.setDeaStyle(ContextCompat.getColor(getContext(), R.color.kline_dea_color), indicatorSize, indicatorWidth);
            indicatorRenderer.setLegendStyle(ContextCompat.getColor(getContext(), R.color.kline_macd_color), indicatorSize);

            indicatorRenderer.setKdjStyle(
                    ContextCompat.getColor(getContext(), R.color.kline_k_color),
                    ContextCompat.getColor(getContext(), R.color.kline_d_color),
                    ContextCompat.getColor(getContext(), R.color.kline_j_color), indicatorSize, indicatorWidth);
            indicatorRenderer.setBollStyle(
                    ContextCompat.getColor(getContext(), R.color.kline_boll_upper_color),
                    ContextCompat.getColor(getContext(), R.color.kline_boll_midder_color),
                    ContextCompat.getColor(getContext(), R.color.kline_boll_lower_color),
                    ContextCompat.getColor(getContext(), R.color.kline_boll_color), indicatorSize, indicatorWidth);

        }

        //MA线
        ma5Renderer = new MaLegendView(dataHolder);
        // Each legend is its own layer, drawn only outside compact mode; setDescribe toggles their
        // visibility.
        ma10Renderer = new MaLegendView(dataHolder);
        ma20Renderer = new MaLegendView(dataHolder);

        ma5Renderer.setLegendStyle(markerTextColor, maySize, ma5, "MA5", maWidth);
        ma5Renderer.setLeftOffset(0);
        ma10Renderer.setLegendStyle(markerTextColor, maySize, ma10, "MA10", maWidth);
        // Offsets of zero, one and two legend widths place MA5, MA10 and MA20 side by side.
        ma10Renderer.setLeftOffset(dataHolder.getCandleWidth());
        ma20Renderer.setLegendStyle(markerTextColor, maySize, ma20, "MA20", maWidth);
        ma20Renderer.setLeftOffset(dataHolder.getCandleWidth() * 2);

        chartLayers.add(ma5Renderer);
        chartLayers.add(ma10Renderer);
        chartLayers.add(ma20Renderer);

        //加载更多
        loadMoreRenderer = new CenterTextDrawer(dataHolder);
        loadMoreRenderer.setLabelStyle(ContextCompat.getColor(getContext(), R.color.kline_loadmore_text_color), loadMoreTextSize);

        //分时线
        timelineRenderer = new PriceLineRenderer(dataHolder);
        timelineRenderer.setAxisLabelImage(pivotColor, supportColor, resistanceColor, tcWidth, bitmap);
        // Added last, so chartLayers holds five layers when moveAction gets the list on the next
        // line.
        chartLayers.add(timelineRenderer);
        //设置监听
        moveAction.setChartInteractions(chartLayers);

        timelineRenderer.setFillColor(timelineCoverColor);
        timelineRenderer.setLineStyle(ContextCompat.getColor(getContext(), R.color.kline_timeline_color), getResources().getDimensionPixelSize(R.dimen.kline_timeline_line_width));
        // The high/low labels are attached to the price line only when the indicator panel exists.
        if (showIndicator) {
            timelineRenderer.setExtremaLabel(extremeMarkerRenderer);
        }
        timelineRenderer.setPriceMarker(presentLineRenderer);
        timelineRenderer.setIndicatorDrawer(crossLineRenderer);
        timelineRenderer.setTextAndGridColor(markerTextColor, gridLineColor);
        timelineRenderer.setAxisTextStyle(ySize, lableSize, tcTextBackgroundColor, tcTextColor);
    }

    //动态设置绘制坐标系颜色
    public void setGridLineColor(int gridLinecolor) {
        // Pushes the new grid color to the grid, candle and price line renderers and schedules a
        // redraw with postInvalidate, which may be called off the UI thread; the indicator panel
        // receives the grid color only through setMarkerTextColor.
        gridLineColor = gridLinecolor;
        axisRenderer.setGridColor(gridLineColor);
        candleRenderer.setAxisColors(markerTextColor, gridLineColor);
        timelineRenderer.setTextAndGridColor(markerTextColor, gridLineColor);
        postInvalidate();
    }

    //设置绘制坐标系文本颜色
    public void setMarkerTextColor(int markTextColor) {
        // Sends the text color to every renderer that draws axis text; the indicator panel also
        // gets the current grid color as its reference line color.
        markerTextColor = markTextColor;
        axisRenderer.setLabelColor(markerTextColor);
        if (showIndicator) {
            indicatorRenderer.setAxisColor(markerTextColor);
            indicatorRenderer.setReferenceLineColor(gridLineColor);
        }
        candleRenderer.setAxisColors(markerTextColor, gridLineColor);
        timelineRenderer.setTextAndGridColor(markerTextColor, gridLineColor);
        postInvalidate();
    }

    /**
     * set color for popsitive in candle
     */
    public void setPositiveColor(int color) {
        // Updates the candle down color, the price line's three-color set and, when present, the
        // indicator volume down color before redrawing.
        positiveColor = color;
        candleRenderer.setDownColor(positiveColor);
        presentLineRenderer.setCrossPosition(positiveColor, negativeColor, neutralColor);
        if (showIndicator) {
            indicatorRenderer.setVolumeDownColor(positiveColor);
        }

        postInvalidate();
    }

    /**
     * When true, stores compact mode, sets the base value to 2, zeroes start index, upper bound
     * and chart width, and makes the candle area as tall as the stored view height; false only
     * clears the flags and restores none of these. No redraw is requested, and onMeasure
     * recomputes the candle area on the next layout.
     */
    public void setOnlyShowSmallTimeView(boolean onlyShowSmallTimeView) {
        this.onlyShowSmallTimeView = onlyShowSmallTimeView;
        dataHolder.setCompact(onlyShowSmallTimeView);
        if (onlyShowSmallTimeView) {
            dataHolder.setBaseValue(2);
            dataHolder.setStartIndex(0);
            dataHolder.setUpperBound(0);
            dataHolder.setChartWidth(0);
            dataHolder.setCandleAreaHeight(dataHolder.getStepCount());
        }
    }


    /**
     * set color for negative in candle
     */
    public void setNagativeColor(int color) {
        // Mirrors setPositiveColor: candle up color, price line color set and indicator volume up
        // color.
        negativeColor = color;
        candleRenderer.setUpColor(negativeColor);
        presentLineRenderer.setCrossPosition(positiveColor, negativeColor, neutralColor);
        if (showIndicator) {
            indicatorRenderer.setVolumeUpColor(negativeColor);
        }
        postInvalidate();
    }


    /**
     * set bg color for timeline
     */
    public void setTimelineCoverColor(int color) {
        // Only the price line fill changes; the timelineCoverColor field keeps its setUp value.
        timelineRenderer.setFillColor(color);
        postInvalidate();
    }

    //animation support
    public void postInvalidateAnimated() {
        // Schedules the redraw for the next animation frame instead of at once.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Field initializers run before any constructor body, so these defaults are already set when
     * setUp reads them as attribute fallbacks, even though they are declared below it.
     */
    private int displayNumber = 30;
    protected int minDisplayNumber = 30;
    private int maxDisplayNumber = 200;
    /**
     * default negative color
     */
    private int negativeColor = Color.parseColor("#00ff00");
    /**
     * default positive color
     */
    private int positiveColor = Color.parseColor("#ff0000");

    private int neutralColor = Color.BLACK;

    /**
     * Holds dp until setUp converts it to pixels; setPresentEnabled uses the pixel value.
     */
    private int fixedWidth = 150;

    private float strokeWidth = 2f;
    private float leftOffset = 0f;
    private float rightOffset = 0f;

    private int tickSize = 5;

    /**
     * Null when showIndicator was false at setUp.
     */
    private IndicatorChartDrawer indicatorRenderer;

    /**
     * set can scrollable
     */
    public void setScrollable(boolean scrollable) {
        this.dataHolder.setFullScreen(scrollable);
    }

    public void setZoomable(boolean zoomable) {
        dataHolder.setReversed(zoomable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Order decides overlap: grid, indicator panel, candles, price line, then, outside compact
     * mode, the three MA legends, moveAction's overlay and the load-more text on top.
     */
    public void drawChart(Canvas canvas) {
        //坐标系
        axisRenderer.drawGrid(canvas);
        //指标
        if (showIndicator) {
            indicatorRenderer.draw(canvas);
        }
        //k线
        candleRenderer.draw(canvas);

        //分时线
        timelineRenderer.drawChart(canvas);

        if (!onlyShowSmallTimeView) {
            // MA线
            ma5Renderer.draw(canvas);
            ma10Renderer.draw(canvas);
            ma20Renderer.draw(canvas);
            moveAction.draw(canvas);
            //加载更多
            loadMoreRenderer.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas);
    }

    //触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touchHandler sees every event first; moveAction gets it only while touchHandler is not
        // handling. Returning true keeps the view receiving the rest of each gesture.
        touchHandler.onTouchEvent(event);
        if (!touchHandler.isHandling()) {
            moveAction.onTouchEvent(event);
        }
        return true;
    }

    public ChartSettings getDataHolder() {
        return dataHolder;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Lets moveAction continue its scrolling each time the framework asks the view to update
        // scroll.
        this.moveAction.computeScroll();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Portrait derives height from width by a fixed divisor, so width 1080 gives 631, unless
        // compact mode keeps the measured height; landscape keeps both measured sizes. In any
        // other orientation no size is stored here and the split below uses the previous values.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int width = getMeasuredWidth();
            int height = (int) (width / 1.7112299465240641);
            if (onlyShowSmallTimeView) {
                height = getMeasuredHeight();
            }
            dataHolder.setAnchor(width);
            dataHolder.setStepCount(height);
            setMeasuredDimension(width, height);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //获取控件宽高
            dataHolder.setAnchor(getMeasuredWidth());
            dataHolder.setStepCount(getMeasuredHeight());
            setMeasuredDimension(dataHolder.getAnchor(), dataHolder.getStepCount());
        }

        //重新计算各项参数
        if (showIndicator) {
            // With the panel, candles get 70% of the height left after the date labels, for
            // example (631 − 61) × 7 / 10 = 399, and the head offset is height minus span minus
            // label height; without it, candles take all of that height and the offset is zero.
            dataHolder.setCandleAreaHeight((int) (7 * (dataHolder.getStepCount() - dataHolder.getChartWidth()) / 10.0));
            dataHolder.setHeadOffset(dataHolder.getStepCount() - dataHolder.getSpan() - dataHolder.getChartWidth());
        } else {
            dataHolder.setCandleAreaHeight(dataHolder.getStepCount() - dataHolder.getChartWidth());
            dataHolder.setHeadOffset(0);
        }
    }

    /*=========================================================================================*/
    /*====================================对外提供的方法=======================================*/
    /*=========================================================================================*/

    /**
     * 初始化数组信息
     *
     * @param entries 数组
     */
    public void setStickData(List<OHLCEntity> entries) {
        // Both checks only log: the data is stored even with no time format or an active index of
        // -1, so setTimeType or setTimeFormat and setPrecision should come first. Indicator fields
        // are not filled here; recalculateAll does that.
        if (org.apache.commons.lang3.StringUtils.isEmpty(dataHolder.getLabel())) {
            com.orhanobut.logger.Logger.e("请先设置好timeType", new Object[0]);
        }
        if (dataHolder.getActiveIndex() == -1) {
            com.orhanobut.logger.Logger.e("请设置好精度", new Object[0]);
        }
        dataHolder.setData(entries);
    }

    /**
     * 更新数组信息
     *
     * @param entries 新数组
     */
    public void updateData(List<OHLCEntity> entries) {
        // Hands the list to dataHolder.appendData; no redraw and no indicator recalculation happen
        // here.
        dataHolder.appendData(entries);
    }

    /**
     * Index 0 holds the newest entry: a candle with the same Unix time replaces it, otherwise the
     * candle is inserted in front and every other entry moves up one index. When getEntry(0)
     * returns null nothing changes, not even a redraw, and indicators are not recomputed here.
     */
    public void updateLatestCandle(OHLCEntity candle) {
        if (dataHolder.getEntry(0) != null) {
            if (dataHolder.getEntry(0).getUnixTime() == candle.getUnixTime()) {
                dataHolder.getData().set(0, candle);
            } else {
                dataHolder.getData().add(0, candle);
            }
            refresh();
        }
    }

    /**
     * k线监听器
     *
     * @param listener listener
     */
    public void setOnEventCandleClickListener(OnRefreshListener listener) {
        // Click, long-press and load-more listeners all go to moveAction, the component that
        // receives the touch events.
        moveAction.setOnCandleClickListener(listener);
    }

    /**
     * 点击tc预测监听器
     *
     * @param listener listener
     */
    public void setOnEventClickTcPredictionListener(OnSelectListener listener) {
        // Registered on both the candle and price line renderers so either one can call it.
        candleRenderer.setDetailListener(listener);
        timelineRenderer.setDetailCallback(listener);
    }

    /**
     * 长按监听器
     *
     * @param listener listener
     */
    public void setOnEventCandleLongPressListener(OnChartStateListener listener) {
        moveAction.setOnCandleLongPressListener(listener);
    }

    /**
     * 加载更多
     *
     * @param listener listener
     */
    public void setOnEventLoadMoreListener(OnDismissListener listener) {
        moveAction.setOnLoadMoreListener(listener);
    }

    /**
     * 停止加载更多，加载状态置为 2
     */
    public void isGoogleChannel() {
        // Disables loading and sets the period index to 2; stopLoadMore only disables, and
        // setLoadMoreFailed only sets the index to 4.
        dataHolder.setEnabled(false);
        dataHolder.setPeriodIndex(2);
    }

    /**
     * 数据更新完成
     */
    public void stopLoadMore() {
        dataHolder.setEnabled(false);
    }

    /**
     * 加载失败
     */
    public void setLoadMoreFailed() {
        dataHolder.setPeriodIndex(4);
    }

    /**
     * 刷新UI
     */
    public void refresh() {
        invalidate();
    }

    public void invalidateWithText(String message) {
        invalidate();
    }

    /**
     * 更新 类型
     */
    public void setTotalCount(int totalCount) {
        dataHolder.setChartType(totalCount);
    }

    public void setScrollOffset(int offset) {
        // Redraws with invalidate rather than postInvalidate, so it must run on the UI thread.
        dataHolder.setScaleFactor(offset);
        invalidate();
    }

    public void setCrossVisible(boolean crossVisible) {
        dataHolder.setAnimating(crossVisible);
    }

    /**
     * true 展示marker
     */
    public void setMarkerVisible(boolean markerVisible) {
        dataHolder.setCanvasReady(markerVisible);
    }

    public void setCandleGap(int candleGap) {
        dataHolder.setDragOffset(candleGap);
    }

    public void setInitOpen(double initOpen) {
        dataHolder.setFixedValue(initOpen);
    }

    /**
     * 数据统计
     */
    public int getCandleSize() {
        return dataHolder.getDataSize();
    }

    public OHLCEntity getCandle(int pos) {
        return dataHolder.getEntry(pos);
    }

    /**
     * 设置点的精读
     */
    public void setPrecision(int precision) {
        // Stored as the active index that setStickData checks against -1.
        dataHolder.setActiveIndex(precision);
    }

    //设置时间格式
    public void setTimeType(int timeType) {
        // 22 and any value up to 4 select month, day, hours and minutes; any other value above 4
        // selects a full date, so 5 gives yyyy-MM-dd while 3 and 22 give MM-dd HH:mm.
        if (timeType == 22) {
            dataHolder.setLabel("MM-dd HH:mm");
        } else if (timeType > 4) {
            dataHolder.setLabel("yyyy-MM-dd");
        } else {
            dataHolder.setLabel("MM-dd HH:mm");
        }
    }

    public void setTimeFormat(String format) {
        dataHolder.setLabel(format);
    }

    /**
     * MAs run first because computeBoll reads each entry's ma20; MACD and KDJ do not use the MAs.
     * All four write into the entries in place and none redraws.
     */
    public void recalculateAll() {
        calculateMovingAverages();
        computeMacd();
        computeKdj();
        computeBoll();
    }

    private void calculateMovingAverages() {
        if (dataHolder.isEmpty()) {
            return;
        }
        // Index 0 is the newest entry and higher indices are older, so each average covers an
        // entry and the older ones after it.
        int rev = dataHolder.getDataSize();
        // MA5 and MA10 are only computed when the list holds more entries than their period. MA20
        // is computed once the list holds at least 20 entries, as BOLL needs it.
        if (rev > 5) {
            computeMovingAverage(rev - 5, 5);
        }
        if (rev > 10) {
            computeMovingAverage(rev - 10, 10);
        }
        if (rev >= 20) {
            computeMovingAverage(rev - 20, 20);
        }
    }

    /**
     * For each position from startPos down to 0, sums the closes of that entry and the next type −
     * 1 entries and stores the mean in the field for type. With size 7 and type 5, startPos is 2
     * and the windows are 2–6, 1–5 and 0–4, while entries 3 to 6 keep whatever MA5 they held. A
     * type other than 5, 10 or 20 sums but stores nothing.
     */
    private void computeMovingAverage(int startPos, int type) {
        for (int zeroPos = startPos; zeroPos >= 0; zeroPos--) {
            float sum = 0.0f;
            for (int ma = zeroPos; ma < zeroPos + type; ma++) {
                sum += dataHolder.getEntry(ma).getClose();
            }

            if (type == 5) {
                dataHolder.getEntry(zeroPos).setMa5(sum / type);
            } else if (type == 10) {
                dataHolder.getEntry(zeroPos).setMa10(sum / type);
            } else if (type == 20) {
                dataHolder.getEntry(zeroPos).setMa20(sum / type);
            }
        }
    }

    /**
     * Needs nine entries. Walks from index size − 8 toward the newest; that first entry is seeded
     * with K = D = J = 50 because a nine-entry window there would run past the end. Entries older
     * than it are left untouched.
     */
    private void computeKdj() {
        if (dataHolder.getDataSize() < 9) {
            return;
        }
        for (int i = dataHolder.getDataSize() - 8; i >= 0; i--) {
            OHLCEntity e = dataHolder.getEntry(i);
            OHLCEntity pre = dataHolder.getEntry(i + 1);
            if (i == dataHolder.getDataSize() - 8) {
                e.setK(50);
                e.setD(50);
                e.setJ(3 * e.getK() - 2 * e.getD());
            } else {
                // RSV = (close − low) / (high − low) × 100, K = (2 × previous K + RSV) / 3, D = (2
                // × previous D + K) / 3, J = 3K − 2D, each clamped to 0–100; previous K and D of
                // 50 with close 11, low 8 and high 12 give RSV 75, K 58.33, D 52.78 and J 69.44.
                float min = minLow(i, 9);
                float max = maxHigh(i, 9);
                // A flat window would divide by zero, so all three become 0 and the next newer
                // entry then smooths from K = D = 0.
                if (min == max) {
                    e.setK(0);
                    e.setD(0);
                    e.setJ(0);
                } else {
                    e.setK(clamp((2 * pre.getK() + (e.getClose() - min) / (max - min) * 100) / 3, 0, 100));
                    e.setD(clamp((2 * pre.getD() + e.getK()) / 3, 0, 100));
                    e.setJ(clamp(3 * e.getK() - 2 * e.getD(), 0, 100));
                }
            }
        }
    }

    /**
     * Starts at Integer.MAX_VALUE as a float so any low replaces it; reads range entries from pos
     * onward, so pos + range must not exceed the data size.
     */
    private float minLow(int pos, int range) {
        float min = Integer.MAX_VALUE;
        for (int i = pos; i < pos + range; i++) {
            min = Math.min(min, dataHolder.getEntry(i).getLow());
        }
        return min;
    }

    /**
     * Same scan as minLow with the highs, starting from Integer.MIN_VALUE.
     */
    private float maxHigh(int pos, int range) {
        float max = Integer.MIN_VALUE;
        for (int i = pos; i < pos + range; i++) {
            max = Math.max(max, dataHolder.getEntry(i).getHigh());
        }
        return max;
    }

    /**
     * Walks from the second-oldest entry to the newest with smoothing factors 2/13 and 2/27 for
     * the two EMAs and 2/10 for DEA; the oldest entry gets no values.
     */
    private void computeMacd() {
        if (dataHolder.getDataSize() < 2) {
            return;
        }
        for (int i = dataHolder.getDataSize() - 2; i >= 0; i--) {
            OHLCEntity pre = dataHolder.getEntry(i + 1);
            OHLCEntity e = dataHolder.getEntry(i);
            if (i == dataHolder.getDataSize() - 2) {
                // The first step has no previous EMA, so it blends the previous close and starts
                // DEA from 0; a previous close of 10 and close 11 give EMA12 ≈ 10.154, EMA26 ≈
                // 10.074, DIF ≈ 0.080, DEA ≈ 0.016 and MACD ≈ 0.128.
                e.setEma12(pre.getClose() * 11.0f / 13.0f + e.getClose() * 2.0f / 13.0f);
                e.setEma26(pre.getClose() * 25.0f / 27.0f + e.getClose() * 2.0f / 27.0f);
                e.setDif(e.getEma12() - e.getEma26());
                e.setDea(0 + e.getDif() * 2.0f / 10.0f);
                e.setMacd(2 * (e.getDif() - e.getDea()));
            } else {
                e.setEma12(pre.getEma12() * 11.0f / 13.0f + e.getClose() * 2.0f / 13.0f);
                e.setEma26(pre.getEma26() * 25.0f / 27.0f + e.getClose() * 2.0f / 27.0f);
                e.setDif(e.getEma12() - e.getEma26());
                // Each later DEA keeps 80% of the previous one; MACD is twice the gap between DIF
                // and DEA.
                e.setDea(pre.getDea() * 8.0f / 10.0f + e.getDif() * 2.0f / 10.0f);
                e.setMacd(2 * (e.getDif() - e.getDea()));
            }
        }
    }

    /**
     * 上下线指标计算
     */
    private void computeBoll() {
        // Covers indices size − 20 down to 0, the same range where calculateMovingAverages has
        // written ma20, so it must run after it; the middle band is ma20 and the outer bands sit
        // two deviations away.
        if (dataHolder.getDataSize() < 20) {
            return;
        }
        for (int i = dataHolder.getDataSize() - 20; i >= 0; i--) {
            OHLCEntity e = dataHolder.getEntry(i);
            float sd = standardDeviation(i, 20);
            float ma20 = e.getMa20();
            e.setBollMidder(ma20);
            e.setBollUpper(ma20 + 2 * sd);
            e.setBollLower(ma20 - 2 * sd);
        }
    }

    /**
     * Population deviation of the closes around the entry's ma20, divided by 20 to match the range
     * of 20 passed in; ten closes of 9 and ten of 11 around 10 give a squared sum of 20, variance
     * 1 and deviation 1, so bands at 8 and 12.
     */
    private float standardDeviation(int pos, int range) {
        float avg = dataHolder.getEntry(pos).getMa20();
        float sd = 0.0f;
        for (int i = pos; i < pos + range; i++) {
            double diff = (double) dataHolder.getEntry(i).getClose() - avg;
            // The compound assignment narrows the double product into the float sum.
            sd += diff * diff;
        }
        sd = sd / 20;
        sd = (float) Math.sqrt(sd);
        return sd;
    }

    public void setHightBarTime(long hightBarTime) {
        dataHolder.setTimestamp(hightBarTime);
    }

    public long getLastTime() {
        // Reads the entry at the end of the list, which is the oldest since index 0 is newest.
        int last = dataHolder.getDataSize();

        return dataHolder.getEntry(last - 1).getUnixTime();
    }

    /**
     * Enabling sets last action to fixedWidth in pixels and sets dp ratio to its negative only
     * when dp ratio and line width are both 0, so an existing value is kept; disabling zeroes
     * both. The zoomed flag records the choice and is also what setUp checks.
     */
    public void setPresentEnabled(boolean enable) {
        if (enable) {
            dataHolder.setLastAction(fixedWidth);
            if (dataHolder.getDpRatio() == 0 && dataHolder.getLineWidth() == 0) {
                dataHolder.setDpRatio(-fixedWidth);
            }
        } else {
            dataHolder.setLastAction(0);
            dataHolder.setDpRatio(0);
        }
        dataHolder.setZoomed(enable);
        postInvalidateAnimated();
    }

    public void setChartLevel(ChartLevel level) {
        dataHolder.setLevels(level);
        postInvalidateAnimated();
    }

    /**
     * These four setters store their colors in dataHolder through its scale setters and leave the
     * tc fields read in setUp unchanged.
     */
    public void setTcTextBgColor(int tcTextBgColor) {
        dataHolder.setMinScale(tcTextBgColor);
    }

    public void setTcTextColor(int tcTextColor) {
        dataHolder.setMaxScale(tcTextColor);
    }

    public void setTcResistanceColor(int tcResistanceColor) {
        dataHolder.setScaleStep(tcResistanceColor);
    }

    public void setTcSupportColor(int tcSupportColor) {
        dataHolder.setScaleMode(tcSupportColor);
    }

    public void setShowEndCross(boolean showEndCross) {
        dataHolder.setSelecting(showEndCross);
    }

    public void setShowCrossTime(long showCrossTime) {
        dataHolder.setLastClickTime(showCrossTime);
    }

    /**
     * Toggles all three MA legends together; drawChart still skips them in compact mode.
     */
    public void setDescribe(boolean describe) {
        this.describe = describe;
        ma5Renderer.setVisible(describe);
        ma10Renderer.setVisible(describe);
        ma20Renderer.setVisible(describe);
    }

    public void updateCrossPosition(int x, int y) {
        // Passes the point to the crosshair drawer shared by all charts; no redraw is requested
        // here.
        if (crossLineRenderer != null) {
            crossLineRenderer.setCursorPaint(x, y);
        }
    }

    /**
     * Changes the high/low painter shared with the candle renderer and, when attached, the price
     * line.
     */
    public void setExtrameStyle(int color) {
        extremeMarkerRenderer.setLabelColor(color);
        postInvalidate();
    }

    /**
     * Returns min below the range, max above it and the value otherwise; keeps K, D and J within
     * 0–100.
     */
    private float clamp(float val, float min, float max) {
        if (val < min) {
            return min;
        }
        return val > max ? max : val;
    }
}
