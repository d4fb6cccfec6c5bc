/*
 * Checks the indicator values UICandleView writes onto its OHLCEntity list after setStickData and
 * recalculateAll, and also live updates and drawing. candles builds a list with index 0 newest,
 * each open equal to its close and high and low one either side, so the closes alone drive the
 * results. The tests trace moving averages, MACD, KDJ and BOLL through a falling series and check
 * that short or flat lists get zero values. They also cover the replace-or-add rule of
 * updateLatestCandle, and that rising and falling candles paint in the chosen colours on a
 * native-graphics canvas.
 */
package com.nordevan.lgd.kline.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.nordevan.lgd.kline.bean.OHLCEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The indicators the K-line view computes over its candles (index 0 is the newest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UICandleViewTest {

    private static List<OHLCEntity> candles(float... closes) {
        List<OHLCEntity> list = new ArrayList<>();
        for (int i = 0; i < closes.length; i++) {
            OHLCEntity e = new OHLCEntity();
            // Times decrease with the index from 1000, so the list runs newest first, as the view
            // reads it.
            e.setUnixTime(1000 - i);
            e.setOpen(closes[i]);
            e.setClose(closes[i]);
            e.setHigh(closes[i] + 1);
            e.setLow(closes[i] - 1);
            list.add(e);
        }
        return list;
    }

    private static UICandleView view(List<OHLCEntity> data) {
        UICandleView view = new UICandleView(RuntimeEnvironment.application, null);
        view.setTimeFormat("MM-dd");
        view.setStickData(data);
        // recalculateAll fills the indicator fields of the entities in place, and the tests read
        // them back from the same list.
        view.recalculateAll();
        return view;
    }

    @Test
    public void movingAveragesMacdKdjAndBollFollowTheCloses() {
        float[] closes = new float[22];
        for (int i = 0; i < closes.length; i++) {
            // With 22 candles the closes run from 100 at index 0 down to 79 at index 21.
            closes[i] = 100 - i; // falling into the past: the newest close is the highest
        }
        List<OHLCEntity> data = candles(closes);
        view(data);

        OHLCEntity newest = data.get(0);
        assertEquals(98f, newest.getMa5(), 1e-4);      // (100 + 99 + 98 + 97 + 96) / 5
        // MA10 averages 100 down to 91: 955 / 10 = 95.5.
        assertEquals(95.5f, newest.getMa10(), 1e-4);
        // MA20 averages 100 down to 81: 1810 / 20 = 90.5.
        assertEquals(90.5f, newest.getMa20(), 1e-4);
        // the oldest candles have no full window and keep 0
        assertEquals(0f, data.get(21).getMa5(), 0f);

        // MACD is seeded from the oldest close; a steady rise keeps DIF above DEA
        assertEquals(0f, data.get(21).getMacd(), 0f);
        // Both formulas are recomputed here from the stored EMA, DIF and DEA fields, so the
        // relation is checked whatever the seed values.
        assertEquals(newest.getEma12() - newest.getEma26(), newest.getDif(), 1e-4);
        assertEquals(2 * (newest.getDif() - newest.getDea()), newest.getMacd(), 1e-4);
        assertEquals(true, newest.getMacd() > 0);

        // KDJ starts at 50 on the seed bar and stays within 0..100
        assertEquals(50f, data.get(14).getK(), 0f);
        // Closes keep rising toward index 0, so each newer close sits high in its nine-bar range,
        // which lifts K above 50 while keeping it within 100.
        assertEquals(true, newest.getK() > 50 && newest.getK() <= 100);

        // BOLL: MA20 plus and minus two population deviations of the 20 closes
        double sd = Math.sqrt((Math.pow(9.5, 2) + Math.pow(8.5, 2) + Math.pow(7.5, 2) + Math.pow(6.5, 2) + Math.pow(5.5, 2)
                + Math.pow(4.5, 2) + Math.pow(3.5, 2) + Math.pow(2.5, 2) + Math.pow(1.5, 2) + Math.pow(0.5, 2)) * 2 / 20);
        // The 20 closes differ from 90.5 by 0.5 up to 9.5, each size twice (once above, once
        // below), so the sum of squares is doubled and divided by 20 for the population variance.
        assertEquals(90.5f, newest.getBollMidder(), 1e-4);
        // The upper and lower bands sit two deviations either side of the middle; the 1e-3
        // tolerance allows for float rounding.
        assertEquals(90.5 + 2 * sd, newest.getBollUpper(), 1e-3);
        assertEquals(90.5 - 2 * sd, newest.getBollLower(), 1e-3);
    }

    @Test
    public void twentyCandlesGetTheirMa20AndBollCentredOnIt() {
        // Twenty candles give the newest bar exactly one full twenty-bar window, indices 0 to 19.
        float[] closes = new float[20];
        for (int i = 0; i < closes.length; i++) {
            closes[i] = 100 - i;
        }
        List<OHLCEntity> data = candles(closes);
        view(data);
        assertEquals(90.5f, data.get(0).getMa20(), 1e-4);       // (100 + ... + 81) / 20
        assertEquals(90.5f, data.get(0).getBollMidder(), 1e-4);
    }

    @Test
    public void aFlatNineBarRangeGivesZeroKdjAndShortListsGetNoIndicators() {
        float[] flat = new float[12];
        java.util.Arrays.fill(flat, 50);
        List<OHLCEntity> data = candles(flat);
        for (OHLCEntity e : data) {
            // With high equal to low every range has zero width, and the view then leaves K and J
            // at 0.
            e.setHigh(50);
            e.setLow(50);
        }
        view(data);
        assertEquals(0f, data.get(0).getK(), 0f);
        assertEquals(0f, data.get(0).getJ(), 0f);

        // Four candles are too few for any of the windows used, so MA5, K and the BOLL middle all
        // stay 0.
        List<OHLCEntity> few = candles(10, 11, 12, 13);
        view(few);
        assertEquals(0f, few.get(0).getMa5(), 0f);
        assertEquals(0f, few.get(0).getK(), 0f);
        assertEquals(0f, few.get(0).getBollMidder(), 0f);
    }

    @Test
    public void aLiveCandleReplacesTheNewestOfTheSameTimeAndElseIsAdded() {
        List<OHLCEntity> data = candles(10, 11, 12);
        UICandleView view = view(data);
        // candles(15) yields a bar at time 1000, the same time as the newest, so it replaces that
        // bar and the size stays 3.
        OHLCEntity same = candles(15).get(0); // time 1000, as the newest
        view.updateLatestCandle(same);
        assertEquals(3, view.getCandleSize());
        assertEquals(15f, view.getCandle(0).getClose(), 0f);

        OHLCEntity next = candles(16).get(0);
        // Time 1001 is newer than every bar, so the candle is added in front as index 0 and the
        // size grows to 4.
        next.setUnixTime(1001);
        view.updateLatestCandle(next);
        assertEquals(4, view.getCandleSize());
        assertEquals(16f, view.getCandle(0).getClose(), 0f);
    }

    @Test
    public void risingAndFallingCandlesAreDrawnInTheirColours() {
        List<OHLCEntity> data = candles(10, 11, 12, 13, 14, 15);
        // Open below close makes index 0 rising and open above close makes index 1 falling; the
        // other bars keep open equal to close.
        data.get(0).setOpen(9);   // newest: rising
        data.get(1).setOpen(12);  // falling
        UICandleView view = view(data);
        view.setPrecision(2);
        view.setCandleGap(2);
        view.setPositiveColor(Color.RED);
        view.setNagativeColor(Color.GREEN);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(631, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at 1080 by 631 gives draw an area to paint, and the bitmap is
        // made to the same size.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        int red = 0;
        int green = 0;
        // Every second pixel in each direction is sampled; one exact red and one exact green hit
        // are enough for the test to pass.
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                int p = bitmap.getPixel(x, y);
                if (p == Color.RED) red++;
                if (p == Color.GREEN) green++;
            }
        }
        assertEquals(true, red > 0);
        assertEquals(true, green > 0);
    }
}
