/*
 * Calls CandlePresenter's filterAndSort and computeEndTime directly, on presenters built with a
 * null view.
 */
package com.nordevan.lgd.biz.market.candle;

import com.nordevan.lgd.kline.bean.OHLCEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** How K-line pages are cleaned before the chart shows them, and how bars fall into 4-hour buckets. */
@RunWith(RobolectricTestRunner.class)
public class CandlePresenterTest {

    /**
     * Makes a flat bar whose open, high, low and close all equal the price, so the close shows
     * which input bar survived.
     */
    private static OHLCEntity bar(long time, float price) {
        OHLCEntity e = new OHLCEntity();
        e.setUnixTime(time);
        e.setOpen(price);
        e.setHigh(price);
        e.setLow(price);
        e.setClose(price);
        return e;
    }

    @Test
    public void pagesDropEmptyAndRepeatedBarsAndComeNewestFirst() {
        CandlePresenter presenter = new CandlePresenter(null);
        List<OHLCEntity> page = new ArrayList<>(Arrays.asList(
                bar(100, 1), bar(300, 3), bar(0, 5), bar(200, 2), bar(300, 9), bar(400, 0)));
        // Of six bars, time 0 and the zero-priced bar at 400 are dropped, and the second bar at
        // 300 loses to the first, leaving 300, 200, 100 newest first.
        List<OHLCEntity> shown = presenter.filterAndSort(page);
        assertEquals(3, shown.size());
        assertEquals(300, shown.get(0).getUnixTime());
        assertEquals(3f, shown.get(0).getClose(), 0f);     // the first bar of a time wins
        assertEquals(100, shown.get(2).getUnixTime());

        // a later page drops the times already shown
        assertEquals(1, presenter.filterAndSort(new ArrayList<>(Arrays.asList(bar(200, 2), bar(50, 1)))).size());
    }

    @Test
    public void fourHourBarsStartAtTheirBucket() {
        Calendar cal = Calendar.getInstance();
        cal.set(2025, Calendar.DECEMBER, 9, 9, 30, 0);
        long nineThirty = cal.getTimeInMillis() / 1000;
        cal.set(Calendar.HOUR_OF_DAY, 8);
        // With 18 as the second argument, 9:30 moves back to 8:00 the same day; with 5, the time
        // comes back unchanged. Calendar keeps the current milliseconds, which the division by
        // 1000 drops, so both sides are whole seconds.
        assertEquals(cal.getTimeInMillis() / 1000, new CandlePresenter(null).computeEndTime(nineThirty, 18));
        assertEquals(nineThirty, new CandlePresenter(null).computeEndTime(nineThirty, 5));
    }
}
