/*
 * Exercises chart views on their own, without a screen. It covers how DoughnutChart shares out its
 * angles and maps an angle to a slice, and what PercentValueFormatter writes. It also covers how
 * BarChart renumbers prepended bars and labels its axis, the box TextDrawUtils gives rotated text,
 * and that PieChartView draws before a centre text is set. Each test builds its own view on the
 * Robolectric application, and slices() turns plain values into PieEntry lists.
 */
package com.nordevan.lgd.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.FSize;
import com.nordevan.lgd.chart.formatter.PercentValueFormatter;
import com.nordevan.lgd.chart.util.TextDrawUtils;
import com.nordevan.lgd.chart.view.BarChart;
import com.nordevan.lgd.chart.view.DoughnutChart;
import com.nordevan.lgd.chart.view.PieChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** How the doughnut shares out its angles, how the bar chart numbers and labels its bars, and their texts. */
@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {

    private static ArrayList<PieEntry> slices(float... values) {
        ArrayList<PieEntry> list = new ArrayList<>();
        for (float v : values) list.add(new PieEntry(v));
        return list;
    }

    @Test
    public void doughnutSlicesShareTheCircleAndSmallOnesGetTheMinimum() {
        DoughnutChart chart = new DoughnutChart(RuntimeEnvironment.getApplication());
        // Of a total of 100, 25 takes 25/100 × 360 = 90 degrees and 75 takes 270; the absolute
        // angles are the running sums 90 and 360.
        chart.setDoughnutData(slices(25, 75));
        assertArrayEquals(new float[]{90, 270}, chart.getDrawAngles(), 0.01f);
        assertArrayEquals(new float[]{90, 360}, chart.getAbsoluteAngles(), 0.01f);
        // a tap angle falls in the first slice whose end lies past it (the rotation is 0)
        assertEquals(0, chart.getIndexForAngle(45));
        assertEquals(1, chart.getIndexForAngle(100));
        assertEquals(0, chart.getIndexForAngle(-300));

        chart.setMinAngleForSlices(30);
        chart.setDoughnutData(slices(10, 350));
        // The 10 slice would get 10 degrees but is raised to the 30 minimum. The 20 degrees it
        // gains come off the 350 slice, which drops to 330, so the total stays 360.
        assertArrayEquals(new float[]{30, 330}, chart.getDrawAngles(), 0.01f);
        assertArrayEquals(new float[]{30, 360}, chart.getAbsoluteAngles(), 0.01f);

        // the minimum is kept to half the largest angle, and ignored when the slices can't all have it
        chart.setMinAngleForSlices(500);
        // 500 is clamped to 180, half of the 360 degrees available.
        assertEquals(180, chart.getMinAngleForSlices(), 0f);
        chart.setMinAngleForSlices(100);
        chart.setDoughnutData(slices(1, 1, 1, 97));
        // Four slices at a 100 minimum would need 400 > 360, so the minimum is ignored and the
        // first slice keeps 1/100 × 360 = 3.6 degrees.
        assertEquals(0.01f * 360f, chart.getDrawAngles()[0], 0.01f);
    }

    @Test
    public void percentTextsFollowTheChartsSetting() {
        // A US locale fixes the comma grouping and the dot decimal that the expected strings use.
        Locale.setDefault(Locale.US);
        DoughnutChart chart = new DoughnutChart(RuntimeEnvironment.getApplication());
        chart.setDoughnutData(slices(1, 3));      // the doughnut always uses percent values
        assertEquals("1,234.5 %", new PercentValueFormatter(chart).getPieLabel(1234.5f, null));
        chart.setUsePercentValues(false);
        assertEquals("1,234.5", new PercentValueFormatter(chart).getPieLabel(1234.5f, null));
        // A formatter made without a chart adds no percent sign and keeps one decimal, so 0.05
        // reads 0.1.
        assertEquals("0.1", new PercentValueFormatter().getPieLabel(0.05f, null));
    }

    @Test
    public void barsAreRenumberedAndLabelledByTheirDataWhenPrepended() {
        BarChart chart = new BarChart(RuntimeEnvironment.getApplication());
        chart.setRightData(new ArrayList<>(Arrays.asList(new BarEntry(100, 5, "Mar"), new BarEntry(200, 7, "Apr"))));
        // The left data is put in front of the right data, so the bars become Feb, Mar, Apr. Their
        // x values of 50, 100 and 200 are replaced by 0, 1 and 2.
        chart.setLeftData(new ArrayList<>(Arrays.asList(new BarEntry(50, 3, "Feb"))));

        assertEquals(3, chart.getBarData().getEntryCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(i, chart.getBarData().getDataSetByIndex(0).getEntryForIndex(i).getX(), 0f);
        }
        // The first entry's y is 3, Feb's value, so the left entry is indeed first.
        assertEquals(3f, chart.getBarData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
        // the x axis spans half a slot past each end, and labels outside the bars reuse the end ones
        assertEquals(-0.5f, chart.getXAxis().getAxisMinimum(), 0f);
        assertEquals(2.5f, chart.getXAxis().getAxisMaximum(), 0f);
        // -0.5 is clamped to the first bar's label, 1.4 falls on index 1, and 9 is clamped to the
        // last bar's label.
        assertEquals("Feb", chart.getXAxis().getValueFormatter().getFormattedValue(-0.5f));
        assertEquals("Mar", chart.getXAxis().getValueFormatter().getFormattedValue(1.4f));
        assertEquals("Apr", chart.getXAxis().getValueFormatter().getFormattedValue(9f));
    }

    @Test
    public void rotatedTextTakesTheBoxAroundIt() {
        // At 90 degrees a 40 × 10 box turns to 10 wide and 40 high.
        FSize upright = TextDrawUtils.getRotatedSizeDegrees(40, 10, 90);
        assertEquals(10, upright.width, 0.01f);
        assertEquals(40, upright.height, 0.01f);
        // At 30 degrees the width is 40·cos30 + 10·sin30 = 34.64 + 5 = 39.64, and the height is
        // 40·sin30 + 10·cos30 = 20 + 8.66 = 28.66.
        FSize tilted = TextDrawUtils.getRotatedSizeDegrees(40, 10, 30);
        assertEquals(39.64f, tilted.width, 0.01f);
        assertEquals(28.66f, tilted.height, 0.01f);
    }

    @Test
    public void pieChartDrawsBeforeItsCentreTextIsSet() {
        PieChartView chart = new PieChartView(RuntimeEnvironment.getApplication());
        // The chart is measured and laid out at exactly 400 × 400 and drawn into a bitmap canvas.
        // With no centre text set, the test passes as long as draw throws nothing.
        chart.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        chart.measure(spec, spec);
        chart.layout(0, 0, 400, 400);
        chart.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }
}
