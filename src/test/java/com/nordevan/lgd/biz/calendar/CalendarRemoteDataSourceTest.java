/*
 * Calls CalendarRemoteDataSource directly and blocks on the first emission of each observable.
 * This checks that the category selects the market's service, and that the date range and the last
 * holiday argument select the rows returned.
 */
package com.nordevan.lgd.biz.calendar;

import com.nordevan.lgd.biz.calendar.bean.DetaiDatalList;
import com.nordevan.lgd.biz.calendar.bean.DetailEventList;
import com.nordevan.lgd.biz.calendar.bean.DetailHolidayList;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The calendar loads data, events and holidays of a date range from the service of the chosen
 * market: US and HK stocks, futures, or the general one.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarRemoteDataSourceTest {

    private final CalendarRemoteDataSource source = new CalendarRemoteDataSource();

    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void dataOfADayComesFromTheChosenMarket() {
        // A null category goes to the general service, which has three figures on this day. "us"
        // returns a single one.
        DetaiDatalList general = source.fetchDetailData("2026-12-16", "2026-12-16", null).blockingFirst();
        assertEquals(3, general.getData().size());
        DetaiDatalList us = source.fetchDetailData("2026-12-16", "2026-12-16", "us").blockingFirst();
        assertEquals(1, us.getData().size());
        assertEquals("甲骨文", us.getData().get(0).getIndicator_name());
    }

    @Test
    public void eventsAndHolidaysFollowTheRangeAndCategory() {
        // A two-day range in category cj returns three events.
        DetailEventList events = source.fetchEvents("2026-12-16", "2026-12-17", "cj").blockingFirst();
        assertEquals(3, events.getData().size());
        // Category qh with 10 returns one futures holiday, from the exchange asserted below.
        DetailHolidayList futures = source.fetchHolidays("2026-12-20", "qh", 10).blockingFirst();
        assertEquals(1, futures.getData().size());
        assertEquals("上海期货交易所", futures.getData().get(0).getExchange_name());
    }
}
