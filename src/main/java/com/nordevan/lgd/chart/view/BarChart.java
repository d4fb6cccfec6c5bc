/*
 * Batches of entries are appended with setRightData or prepended with setLeftData into one master
 * list. Each call copies the whole list into a single reused data set, resets the x axis to half a
 * unit beyond the first and last bar, and scrolls the view. setRightData runs setupChart on its
 * first call, which builds the data set, marker, axis styling and colours; setLeftData expects
 * that data set to exist already. Zero colours from the settings object select the resource
 * defaults.
 */
package com.nordevan.lgd.chart.view;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.highlight.BarHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.nordevan.lgd.chart.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bar chart over an entry list that can grow at either end. Every rebuild renumbers the entries to
 * x = 0..n-1 and labels the x axis with each entry's data object.
 */
public class BarChart extends BarLineChartBase<BarData>
        implements BarDataProvider {
    /**
     * Created once in setupChart and refilled in place by each rebuild.
     */
    private BarDataSet dataSet;
    private CandleData entryCache;
    /**
     * The caller's entries in display order. Their data objects supply the x-axis text, and their
     * x values are kept only as label strings.
     */
    private List<BarEntry> entries;
    /**
     * Maps each index to its original x value as text and is rebuilt on every rebuild; its size is
     * the bar count used to scroll.
     */
    private Map<Integer, String> labels;
    protected boolean highlightFullBar = false;
    private boolean drawValueAboveBar = true;
    private boolean drawBarShadow = false;
    private boolean fitBars = false;
    private boolean dataSetFlag;
    private Context context;
    private int xyLineColor;
    private int colorStart;
    private int colorEnd;
    private final float defaultBarSpace = 0.5f;
    /**
     * Number of bars visible at once. It is used as both the minimum and maximum visible range,
     * which fixes the zoom width.
     */
    private int visibleRange = 30;

    public BarChart(Context context) {
        super(context);
        entries = new ArrayList<>();
        labels = new HashMap<>();
        this.context = context;
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        entries = new ArrayList<>();
        labels = new HashMap<>();
        this.context = context;
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        entries = new ArrayList<>();
        labels = new HashMap<>();
        this.context = context;
    }

    /**
     * Settings are only stored here; setupChart applies them and replaces zero colours with
     * defaults.
     */
    public BarChart(BarChartSettings barChartSettings) {
        this(barChartSettings.context);
        this.xyLineColor = barChartSettings.xyLineColor;
        this.dataSetFlag = barChartSettings.dataSetFlag;
        this.colorStart = barChartSettings.colorStart;
        this.colorEnd = barChartSettings.colorEnd;
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
        setHighlighter(new BarHighlighter(this));
    }

    @Override
    public void setDrawMarkers(boolean enabled) {
        super.setDrawMarkers(enabled);
    }

    public void setupChart() {
        //设置是否绘制描述
        getDescription().setEnabled(false);
        //设置允许绘制最大数量
        setMaxVisibleValueCount(60);
        // 不允许双指缩放
        setPinchZoom(false);
        //设置不绘制阴影
        setDrawBarShadow(false);
        //禁止绘制背景
        setDrawGridBackground(false);
        //创建一个继承于MarkerView的布局文件
        BarMarkerView mv = new BarMarkerView(context, R.layout.layout_bar_marker_view);
        setMarker(mv);
        setDragOffsetY(0.5f);
        setScaleEnabled(false);
        setDoubleTapToZoomEnabled(false);
        //获取X轴
        XAxis xAxis = getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        //把X轴放置在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Clamps the axis value to a valid index, so with 5 entries a value of 7.0 reads
                // entry 4 and -1.0 reads entry 0.
                BarEntry barEntry = entries.get(Math.min(Math.max((int) value, 0), entries.size() - 1));
                Object labelObject = barEntry.getData();
                if (labelObject != null) {
                    return labelObject.toString();
                }
                // Entries without a data object fall back to the base formatter's text for the raw
                // value.
                return super.getFormattedValue(value);
            }
        });

        YAxis leftAxis = getAxisLeft();
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);

        animateY(1500);//图表的绘制动画

        getLegend().setEnabled(false);//隐藏图例说明

        Matrix matrix = new Matrix();
        //把图表在X轴上放大3倍,Y轴不变.
        matrix.postScale(3f, 1f);
        getViewPortHandler().refresh(matrix, this, false);

        //创建柱状图数据集
        dataSet = new BarDataSet(new ArrayList<>(), "Data Set");
        //设置是否显示图表上的值
        dataSet.setDrawValues(dataSetFlag);

        // A zero colour counts as unset, so white from resources is stored and applied to the axis
        // text and values.
        if (xyLineColor != 0) {
            xAxis.setTextColor(xyLineColor);
            leftAxis.setTextColor(xyLineColor);
            dataSet.setValueTextColor(xyLineColor);
        } else {
            xyLineColor = ContextCompat.getColor(context, R.color.chart_white);
            xAxis.setTextColor(xyLineColor);
            leftAxis.setTextColor(xyLineColor);
            dataSet.setValueTextColor(xyLineColor);
        }

        // colorEnd is used only when colorStart is set. Otherwise both gradient ends come from
        // resources and the solid colour is white.
        if (colorStart != 0) {
            dataSet.setGradientColor(colorStart, colorEnd);
            dataSet.setColor(colorStart);
        } else {
            colorStart = ContextCompat.getColor(context, R.color.chart_text_red_start);
            colorEnd = ContextCompat.getColor(context, R.color.chart_text_red_end);
            dataSet.setGradientColor(colorStart, colorEnd);
            dataSet.setColor(ContextCompat.getColor(context, R.color.chart_white));
        }
    }

    public void setXYLineColor(int color) {
        this.xyLineColor = color;
    }

    public void setRightData(ArrayList<BarEntry> entries) {
        labels.size();
        this.entries.addAll(entries);

        // The first batch builds the data set, so setupChart runs before rebuildData touches
        // dataSet.
        if (dataSet == null) {
            setupChart();
        }

        rebuildData();

        if (labels.size() > 0) {
            // Moves the left edge just past the last bar (index n-1), for example to 40.5 for 40
            // bars. The viewport keeps it within the axis range, so the newest bars show at the
            // right.
            moveViewToAnimated(labels.size() + 0.5f, 0, YAxis.AxisDependency.LEFT, 200);
            notifyDataSetChanged();
        }
    }

    private void rebuildData() {
        if (entries.size() == 0) {
            // With no entries, all chart data is cleared and dataSet is left untouched.
            clear();
        } else {
            if (entryCache == null) {
                entryCache = new CandleData();
            }

            labels.clear();
            // The data set's own list is emptied and refilled, so the same list object goes back
            // to setValues.
            List<BarEntry> values = dataSet.getValues();
            values.clear();

            for (int i = 0; i < entries.size(); i++) {
                labels.put(i, String.valueOf(entries.get(i).getX()));
                // Bars are renumbered 0..n-1 and keep only their heights; the axis formatter reads
                // labels from the master list instead.
                values.add(new BarEntry(i, entries.get(i).getY(), 0));
            }

            // Each bar gets a unit slot centred on its index, so 10 entries give an axis from -0.5
            // to 9.5.
            float xAxisMaximum = labels.size() - 0.5f;
            dataSet.setValues(values);
            setData(new BarData(dataSet));
            getXAxis().setAxisMaximum(xAxisMaximum);
            getXAxis().setAxisMinimum(-(float) 0.5);
            setVisibleXRange(visibleRange, visibleRange);
        }
    }

    /**
     * Applies to the current data now and to every later rebuild.
     */
    public void setRangeNumber(int visibleRange) {
        this.visibleRange = visibleRange;
        setVisibleXRange(this.visibleRange, this.visibleRange);
    }

    public void setLeftData(ArrayList<BarEntry> entries) {
        // Prepending shifts every existing bar's index up by the batch size.
        this.entries.addAll(0, entries);

        rebuildData();

        if (labels.size() > 0) {
            // Scrolls to the start so the prepended bars are visible.
            moveViewToX(0.5f);
            notifyDataSetChanged();
        }
    }


    @Override
    protected void calcMinMax() {
        // When fitting, the x range grows by half the bar width at each end. A range of 0..9 with a
        // bar width of 0.5 becomes -0.25..9.25.
        if (fitBars) {
            mXAxis.calculate(mData.getXMin() - mData.getBarWidth() / 2f, mData.getXMax() + mData.getBarWidth() / 2f);
        } else {
            mXAxis.calculate(mData.getXMin(), mData.getXMax());
        }

        // Each y axis is scaled only by the data sets that depend on it.
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT),
                mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT),
                mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {

        // Without data no highlight can be found, so touches select nothing.
        if (mData == null) {
            Log.e("MPAndroidChart", "Can't select by touch. No data set.");
            return null;
        } else {
            Highlight h = getHighlighter().getHighlight(x, y);
            if (h != null && this.isHighlightFullBarEnabled()) {
                // Keeps the data set index but passes -1 as the stack index, so the whole bar is
                // highlighted rather than one stack segment.
                return new Highlight(h.getX(), h.getY(), h.getXPx(), h.getYPx(), h.getDataSetIndex(), -1, h.getAxis());
            } else {
                return h;
            }
        }
    }

    /**
     * 是否在柱状图上面显示数值
     */
    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /**
     * 是否在柱状图上面显示数值
     */
    @Override
    public boolean isDrawValueAboveBarEnabled() {
        return this.drawValueAboveBar;
    }

    /**
     * 是否绘制阴影
     */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /**
     * 是否绘制阴影
     */
    @Override
    public boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    /**
     * 设置是否高亮整个柱子
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    /**
     *  获取 FullBarHighlight 是否已启用
     */
    @Override
    public boolean isHighlightFullBarEnabled() {
        return highlightFullBar;
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    /**
     * 设置X轴范围是否按柱宽适配柱状图
     */
    public void setFitBars(boolean enabled) {
        this.fitBars = enabled;
    }

    /**
     * Plain holder for the settings constructor. A context must be set, since that constructor
     * passes it to the view, and ints left at 0 select defaults in setupChart.
     */
    public static class BarChartSettings {
        private Context context;
        private int xyLineColor;
        private boolean dataSetFlag;
        private int colorStart;
        private int colorEnd;

        public void setContext(Context context) {
            this.context = context;
        }

        public void setXyLineColor(int xyLineColor) {
            this.xyLineColor = xyLineColor;
        }

        public void setDataSetFlag(boolean dataSetFlag) {
            this.dataSetFlag = dataSetFlag;
        }

        public void setColorStart(int colorStart) {
            this.colorStart = colorStart;
        }

        public void setColorEnd(int colorEnd) {
            this.colorEnd = colorEnd;
        }
    }
}
