package com.nordevan.lgd.biz.flash;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.adapter.LiveAdapter;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.detail.LiveCardActivity;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.fmtvlive.module.fm.FmActivity;
import com.nordevan.lgd.splash.service.StartupConfigLoader;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The flash tab: its channel tabs from the stand-in, each channel's flash news newest first, kept
 * when the list loads more at its end, a date chosen in the filter the day header opens lists that
 * day under a bar with the date and 回到今天, a tap on an item opening its detail card (the /app/LiveDetailActivity route).
 */
@RunWith(RobolectricTestRunner.class)
public class FlashFragmentTest {

    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsTheNewsOfAllChannelsNewestFirst() throws Exception {
        TabHostActivity activity = TabHostActivity.host(new FlashFragment());
        Host.settle(3000);
        List<String> texts = activity.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("全部", "A股", "美股", "外汇", "商品", "数据")));
        String page = TabHostActivity.texts(activity.findViewById(R.id.vp_newsletter)).toString();
        assertTrue(page, page.contains("现货黄金日内涨幅扩大至0.8%，报2680.50美元/盎司。"));
        // the economic data row shows its previous, expected and published values
        assertTrue(page, page.contains("前值：4.8%") && page.contains("公布：5.0%"));
        assertEquals(Arrays.asList("20261216101000010", "20261216100500009", "20261216100000008", "20261216094500007",
                "20261216093000006", "880001", "20261215220000005", "20261215213000004", "20261215160000003",
                "20261215150000002", "5201", "20261215093000001", "5204"), shownIds(activity));
    }

    @Test
    public void loadingMoreAtTheEndKeepsTheList() throws Exception {
        TabHostActivity activity = TabHostActivity.host(new FlashFragment());
        Host.settle(3000);
        List<String> first = shownIds(activity);
        RecyclerView list = currentPage(activity).findViewById(R.id.rv_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.settle(3000);
        // the page after the last item's time is added (none is left): the list stays whole
        assertEquals(13, first.size());
        assertEquals(first, shownIds(activity));
    }

    @Test
    public void aDateChosenInTheFilterShowsThatDaysList() throws Exception {
        TabHostActivity activity = TabHostActivity.host(new FlashFragment());
        Host.settle(3000);
        // the day header is only drawn over the list (drawn here as a frame shows it): a tap on its date opens the filter
        RecyclerView list = currentPage(activity).findViewById(R.id.rv_list);
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 25, 15, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 25, 15, 0));
        Host.settle(300);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findPicker(dialog.getWindow().getDecorView()).updateDate(2026, 11, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(2000);
        assertEquals(Arrays.asList("20261215220000005", "20261215213000004", "20261215160000003", "20261215150000002",
                "5201", "20261215093000001"), shownIds(activity));
        // the date bar shows the chosen day, and its 回到今天 lists today's flashes again
        View page = currentPage(activity);
        View bar = page.findViewById(R.id.layout_date_range);
        assertTrue(bar.isShown() && bar.getHeight() > 0);
        assertEquals("2026/12/15", ((TextView) page.findViewById(R.id.tv_date_range)).getText().toString());
        // a tap on the date reopens the filter on the chosen day
        page.findViewById(R.id.tv_date_range).performClick();
        Host.settle(300);
        AlertDialog reopened = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(reopened.isShowing());
        assertEquals(15, findPicker(reopened.getWindow().getDecorView()).getDayOfMonth());
        reopened.dismiss();
        page.findViewById(R.id.tv_jump_today).performClick();
        Host.settle(2000);
        assertEquals(0, bar.getHeight());
        assertEquals("20261216101000010", shownIds(activity).get(0));
    }

    /** A (re)connected flash socket reloads the channels but keeps the pages the pager shows. */
    @Test
    public void aSocketConnectKeepsTheChannelPages() throws Exception {
        TabHostActivity activity = TabHostActivity.host(new FlashFragment());
        Host.settle(3000);
        ViewPager pager = activity.findViewById(R.id.vp_newsletter);
        PagerAdapter pages = pager.getAdapter();
        com.nordevan.lgd.biz.market.MarketTestSupport.connectQuotes();
        // the socket's cached flashes come after it is connected
        for (int i = 0; i < 100 && !shownIds(activity).contains("20261216090000100"); i++) {
            Host.settle(100);
        }
        Host.settle(1000);
        assertSame(pages, pager.getAdapter());
    }

    /**
     * A flash the socket pushes while the list is scrolled down counts on the open channel's tab badge, and a tap on
     * that tab brings the list to the top and clears it.
     */
    @Test
    public void aPushedFlashCountsOnTheTabUntilTheTapToTheTop() throws Exception {
        TabHostActivity activity = TabHostActivity.host(new FlashFragment());
        Host.settle(3000);
        // a new news connection: one an earlier test made may have had all its pushes
        com.nordevan.lgd.biz.market.MarketTestSupport.connectQuotes().reconnectServer();
        for (int i = 0; i < 100 && !shownIds(activity).contains("20261216090000100"); i++) {
            Host.settle(100);
        }
        RecyclerView list = currentPage(activity).findViewById(R.id.rv_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // the socket pushes 20261216092500600 (channel 3) a few seconds after its cached flashes
        for (int i = 0; i < 100 && !shownIds(activity).contains("20261216092500600"); i++) {
            Host.settle(100);
        }
        Host.settle(500);
        View tabs = activity.findViewById(R.id.layout_tab);
        TextView badge = tabs.findViewById(R.id.badge_view);
        assertTrue(badge.isShown());
        assertEquals("1", badge.getText().toString());
        // read right after the tap: the next push (20261216093000700) comes a tick later and counts again
        View title = tabs.findViewById(R.id.tv_tab_title);
        int[] at = new int[2];
        title.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        float x = at[0] + title.getWidth() / 2f;
        float y = at[1] + title.getHeight() / 2f;
        title.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        title.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    private static DatePicker findPicker(View v) {
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                DatePicker found = findPicker(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aChannelTabListsOnlyItsNews() throws Exception {
        TabHostActivity activity = TabHostActivity.host(new FlashFragment());
        Host.settle(3000);
        ((ViewPager) activity.findViewById(R.id.vp_newsletter)).setCurrentItem(3, false);
        Host.settle(2000);
        String page = TabHostActivity.texts(activity.findViewById(R.id.vp_newsletter)).toString();
        assertTrue(page, page.contains("人民币兑美元中间价调升35个基点。"));
        List<String> ids = shownIds(activity);
        assertTrue(ids.toString(), !ids.isEmpty() && Arrays.asList("20261216094500007", "20261215093000001").containsAll(ids));
    }

    /** Channel 6 (交易员) has its own page (TraderFragment), which lists that channel's flashes. */
    @Test
    public void theTraderChannelListsItsFlashes() throws Exception {
        TabHostActivity activity = TabHostActivity.host(new FlashFragment());
        Host.settle(3000);
        ((ViewPager) activity.findViewById(R.id.vp_newsletter)).setCurrentItem(6, false);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 50 && ids.isEmpty(); i++) {
            Host.settle(100);
            ids = shownIds(activity);
        }
        assertEquals(Arrays.asList("20261216094000603", "20261215203000602", "20261215110000601"), ids);
    }

    @Test
    public void tappingAnItemOpensItsDetail() throws Exception {
        TabHostActivity activity = TabHostActivity.host(new FlashFragment());
        Host.settle(3000);
        TextView item = findText(activity.findViewById(R.id.vp_newsletter), "现货黄金日内涨幅扩大至0.8%，报2680.50美元/盎司。");
        assertNotNull(item);
        item.performClick();
        Host.settle(1000);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LiveCardActivity.class.getName(), started.getComponent().getClassName());
        Live live = started.getParcelableExtra("live");
        assertEquals("20261216101000010", live.getId());
    }

    /** The quick menu above the tabs lists the app config's entries; a finger on one opens its screen. */
    @Test
    public void theQuickMenuOpensItsScreens() throws Exception {
        // the start-up loads the app config (as the splash does), which names the menu's entries
        StartupConfigLoader.start();
        Host.settle(3000);
        TabHostActivity activity = TabHostActivity.host(new FlashFragment());
        Host.settle(3000);
        RecyclerView menu = activity.findViewById(R.id.recycler_top_menu);
        String words = TabHostActivity.texts(menu).toString();
        assertTrue(words, menu.isShown() && words.contains("直播") && words.contains("电台") && words.contains("消息") && words.contains("日历"));
        // a finger on 电台 opens the radio (the config's jinapp://fm/main)
        Host.tap(findText(menu, "电台"));
        Intent started = null;
        for (int i = 0; i < 40 && started == null; i++) {
            Host.settle(50);
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(FmActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * The bottom market panel, opened, shows each card's three lines (every default card its price), a finger on a
     * card opens its quote's detail, and its 编辑 grid its tiles.
     */
    @Test
    public void theMarketPanelShowsItsCardsAndItsEditGrid() throws Exception {
        com.nordevan.lgd.biz.market.MarketTestSupport.startApp();
        com.nordevan.lgd.biz.market.MarketTestSupport.connectQuotes();
        TabHostActivity activity = TabHostActivity.host(new FlashFragment());
        Host.settle(3000);
        activity.findViewById(R.id.layout_market_handler).performClick();
        Host.settle(4000);
        // the nine default cards, each with its price and change
        List<String> cards = new ArrayList<>();
        ViewPager pages = activity.findViewById(R.id.vp_market_bottom);
        for (int p = 0; p < pages.getChildCount(); p++) {
            for (int id : new int[] {R.id.layout_item1, R.id.layout_item2, R.id.layout_item3}) {
                View c = pages.getChildAt(p).findViewById(id);
                cards.add(((TextView) c.findViewById(R.id.tv_name)).getText() + " " + ((TextView) c.findViewById(R.id.tv_latest)).getText()
                        + " " + ((TextView) c.findViewById(R.id.tv_amount)).getText());
            }
        }
        assertEquals(cards.toString(), 9, cards.size());
        for (String card : cards) {
            assertTrue(cards.toString(), card.matches("\\S+ -?[0-9.]+ -?[0-9.]+"));
        }
        // the first card's third line (change and %) lies inside the card
        View card = activity.findViewById(R.id.layout_item1);
        View per = card.findViewById(R.id.tv_per);
        assertTrue(per.isShown() && per.getHeight() > 0 && per.getBottom() <= card.findViewById(R.id.layout_card_bg).getHeight());
        // a finger on it opens its quote's detail (the card's code and exchange), with the quote's name and price
        Host.tap(card);
        Intent started = null;
        for (int i = 0; i < 40 && started == null; i++) {
            Host.settle(50);
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        List<String> detail = Host.open(started.getComponent().getClassName(), started.getExtras()).texts();
        int code = detail.indexOf("XAUUSD");
        assertTrue(detail.toString(), detail.get(code - 1).equals("现货黄金") && detail.get(code + 1).matches("\\d.*"));
        // 编辑 lays out every tile of the grid (a strip too low for a tile lays out none)
        activity.findViewById(R.id.tv_edit).performClick();
        Host.settle(1000);
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        int count = grid.getAdapter().getItemCount();
        assertTrue(count > 0 && grid.getChildCount() == count);
    }

    /** The ids of the items the current channel page lists, in list order. */
    private static List<String> shownIds(TabHostActivity activity) {
        RecyclerView list = currentPage(activity).findViewById(R.id.rv_list);
        List<String> ids = new ArrayList<>();
        for (Object item : ((LiveAdapter) list.getAdapter()).getData()) {
            ids.add(((Live) item).getId());
        }
        return ids;
    }

    /** The channel page the pager shows. */
    private static View currentPage(TabHostActivity activity) {
        ViewPager pager = activity.findViewById(R.id.vp_newsletter);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
