/*
 * Drives CalendarDetailPresenter against a recording view, Page, which keeps only the data list,
 * the holiday list and the no-more flag. Each test makes one presenter call and then waits for the
 * results to arrive. It then checks what the presenter computed: the status, the time and the
 * effect label of each figure, and where the date headers sit among the holidays.
 */
package com.nordevan.lgd.biz.calendar;

import com.nordevan.lgd.biz.calendar.bean.DetailData;
import com.nordevan.lgd.biz.calendar.bean.DetailEvent;
import com.nordevan.lgd.biz.calendar.bean.DetailHoliday;
import com.nordevan.lgd.biz.calendar.detail.CalendarDetailPresenter;
import com.nordevan.lgd.biz.calendar.detail.DetailContract;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.view.dialog.calendar.sync.CalendarEvent;
import com.nordevan.lgd.view.dialog.util.CalendarEventStore;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The calendar detail page's rules as its presenter applies them to what the calendar service
 * sends: a figure is marked published, waiting, or waiting with a reminder set, and shown at its
 * HH:mm; holidays get a date header before each run of one date.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarDetailPresenterTest {

    private final Page page = new Page();
    /**
     * The presenter is built in a field initializer, before the app setup in startApp. So only
     * loadData and loadHolidays need that setup, not the constructor.
     */
    private final CalendarDetailPresenter presenter = new CalendarDetailPresenter(page);

    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void figuresAreMarkedPublishedOrWaitingWithTheirReminder() throws Exception {
        // Saves a reminder for figure 9002, which makes it the reminded case (status 2) and not a
        // plain waiting one.
        CalendarEventStore.saveEvent(new CalendarEvent("9002", "ZEW", "", "", 0L, 0L, 5, null));
        presenter.loadData("2026-12-16", "2026-12-16", "cj");
        // The results come back asynchronously, so the test waits before it reads page.data.
        Host.settle(2000);

        assertNotNull(page.data);
        DetailData published = find(page.data, 9001);
        // Status 1 means published, and 9001 is shown at 10:00.
        assertEquals(1, published.getActualStatus());
        assertEquals("10:00", published.getShowTime());
        DetailData reminded = find(page.data, 9002);
        // Status 2 is waiting with a reminder set, and its effect label reads 未公布.
        assertEquals(2, reminded.getActualStatus());
        assertEquals("未公布", reminded.getStrAffect());
        assertEquals("18:00", reminded.getShowTime());
        // Every other figure with a null or empty actual value must be status 3, waiting without a
        // reminder. Figures that already have a value are skipped.
        for (DetailData d : page.data) {
            if (d.getData_id() != 9001 && d.getData_id() != 9002 && (d.getActual() == null || d.getActual().isEmpty())) {
                assertEquals(3, d.getActualStatus());
            }
        }
    }

    @Test
    public void holidaysGetOneDateHeaderForEachRunOfADate() throws Exception {
        // Asks for holidays from 2026-12-20 in category cj, passing 30 as the last argument.
        presenter.loadHolidays("2026-12-20", "cj", 30);
        Host.settle(2000);

        assertNotNull(page.holidays);
        List<String> rows = new ArrayList<>();
        for (DetailHoliday h : page.holidays) {
            // Header rows get a "header " prefix, so the string shows both the order and the kind
            // of each row.
            rows.add((h.getType() == DetailHoliday.TYPE_DATE ? "header " : "") + h.getDate());
        }
        // Each run of equal dates gets one header in front of it. For example, the three
        // 2026-12-25 rows share a single header.
        assertEquals("[header 2026-12-24, 2026-12-24, header 2026-12-25, 2026-12-25, 2026-12-25, "
                + "header 2027-01-01, 2027-01-01]", rows.toString());
        // The presenter also reported that there is no further page.
        assertTrue(page.noMore);
    }

    /**
     * A linear search by id. It throws, and does not return null, so a missing figure fails with
     * its id.
     */
    private static DetailData find(List<DetailData> list, long id) {
        for (DetailData d : list) {
            if (d.getData_id() == id) {
                return d;
            }
        }
        throw new AssertionError("no figure " + id);
    }

    /** The page as the presenter sees it: it keeps what it is shown. */
    static class Page implements DetailContract.View {
        /**
         * These fields stay null until the presenter calls the matching show method.
         */
        List<DetailData> data;
        List<DetailHoliday> holidays;
        boolean noMore;

        @Override public void showDataList(List<DetailData> dates) { data = dates; }
        @Override public void onCodeChanged(String code) { }
        @Override public void showEventList(List<DetailEvent> events) { }
        @Override public void showHolidayList(List<DetailHoliday> list) { holidays = list; }
        @Override public void showLoadMoreFail() { }
        @Override public void showNoMoreData() { noMore = true; }
        @Override public void enableLoadMore(boolean enable) { }
        @Override public void finishLoadMore() { }
        @Override public void showEmpty() { }
        @Override public void onNetworkStateChanged(boolean networkAvailable) { }
        @Override public void hideLoading() { }
        @Override public void showToast(String msg) { }
        @Override public void onPageTitleSet(String title) { }
    }
}
