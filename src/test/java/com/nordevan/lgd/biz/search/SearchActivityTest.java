/*
 * Drives SearchActivity through Host: search() types into et_search, taps btn_ok and settles, and
 * the tests then read texts from the whole screen or from one result page. page() finds a pager
 * page by the tag FragmentPagerAdapter gives it, android:switcher:<pagerId>:<position>, in each
 * top-level fragment's child manager. texts() collects the trimmed, non-blank text of a view tree
 * in depth-first order, and toast() reads the latest toast. The tall h1600dp configuration lets
 * more list rows be laid out, so they can be found among the list's children.
 */
package com.nordevan.lgd.biz.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The global search: the hot words first, then what the backend finds for the typed word, by tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SearchActivityTest {

    /**
     * One news result and one flash result for 黄金, used for order checks and to tell the tabs
     * apart.
     */
    private static final String GOLD_NEWS = "黄金周评：金价本周走势回顾与下周展望";
    private static final String GOLD_FLASH = "现货黄金短线拉升10美元，现报2650美元/盎司";

    @Test
    public void showsHotWordsThenTheResultsOfTheTypedWord() throws Exception {
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.search.SearchActivity", "");
        // The hot words must show before any search is made.
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("黄金", "非农", "鲍威尔")));

        search(screen, "黄金");
        // the recommendations (a quote, a topic, the knowledge card) and the matching news and flash
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList(
                "为您推荐", "现货黄金", "2650.12", "黄金走势追踪", "黄金专题", "搜索结果", GOLD_NEWS, GOLD_FLASH)));
        // Oil news must not match 黄金, so the results are filtered by the word.
        assertFalse(screen.texts().toString(), screen.texts().contains("原油库存意外下降，油价小幅走高"));

        // tapping a news result opens its detail
        ViewPager pager = screen.activity.findViewById(R.id.vp_result);
        // Page 0 is the all-types result page; its rv_list holds the news rows.
        RecyclerView list = page(screen, pager.getId(), 0).getView().findViewById(R.id.rv_list);
        // Clicks each laid-out row whose view tree contains GOLD_NEWS.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(GOLD_NEWS)) {
                list.getChildAt(i).performClick();
            }
        }
        Intent detail = null;
        // Polls for the started activity up to 40 times with 50 ms settles, giving the click about
        // 2 s to open the detail.
        for (int i = 0; i < 40 && detail == null; i++) {
            Host.settle(50);
            detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("com.nordevan.lgd.biz.news.detail.NewsDetailActivity", detail.getComponent().getClassName());
        // The detail receives the item's id as a string extra, 5101 for this result.
        assertEquals("5101", detail.getStringExtra("id"));

        // the box's clear icon shows while there is text, and a finger on it empties the field
        android.widget.ImageView clear = screen.activity.findViewById(R.id.iv_clear);
        // Checks that the icon is on screen and has an image, not just that it is visible.
        assertTrue(clear.isShown() && clear.getDrawable() != null);
        // Host.tap delivers a touch, which is how the clear icon is triggered here, rather than
        // performClick.
        Host.tap(clear);
        assertEquals("", ((EditText) screen.activity.findViewById(R.id.et_search)).getText().toString());
        assertFalse(clear.isShown());
    }

    @Test
    public void aTypeTabListsOnlyThatType() throws Exception {
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.search.SearchActivity", "");
        search(screen, "黄金");
        ViewPager pager = screen.activity.findViewById(R.id.vp_result);
        pager.setCurrentItem(1); // 快讯
        Host.settle(1500);
        // Only the flash page's own view tree is read, so texts from other pages do not count.
        List<String> flash = texts(page(screen, pager.getId(), 1).getView());
        assertTrue(flash.toString(), flash.containsAll(Arrays.asList(GOLD_FLASH, "鲍威尔：将根据数据决定下一步利率路径，黄金维持震荡")));
        // Recommendations and news appear only on the all-types page, not on a type tab.
        assertFalse(flash.toString(), flash.contains("为您推荐"));
        assertFalse(flash.toString(), flash.contains(GOLD_NEWS));

        pager.setCurrentItem(3); // 视频
        Host.settle(1500);
        List<String> video = texts(page(screen, pager.getId(), 3).getView());
        assertTrue(video.toString(), video.contains("黄金市场一周视频回顾"));
        assertFalse(video.toString(), video.contains(GOLD_FLASH));
    }

    @Test
    public void aDataWordFindsItsCalendarCardAndFigures() throws Exception {
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.search.SearchActivity", "");
        search(screen, "非农");
        // the calendar entry, the knowledge card and the data flash with its figures
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList(
                "美国11月非农就业人口变动", "2026-12-04", "非农", "美国非农业部门新增就业人数，每月第一个周五公布，是观察美国经济和美联储政策的重要指标。",
                "美国11月非农就业人口增加22.7万人")));
        // Prefix matches, because these lines carry more text after the figure.
        assertTrue(screen.texts().toString(), screen.texts().stream().anyMatch(t -> t.startsWith("公布：22.7")));
        // The previous value is also matched by its prefix.
        assertTrue(screen.texts().toString(), screen.texts().stream().anyMatch(t -> t.startsWith("前值：3.6")));
    }

    @Test
    public void theSortWindowOrdersByRelevance() throws Exception {
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.search.SearchActivity", "");
        search(screen, "黄金");
        // A title with the word twice; ranking by relevance is expected to lift it above
        // GOLD_NEWS.
        String twice = "黄金还能涨多久？黄金多头的三个理由";
        ViewPager pager = screen.activity.findViewById(R.id.vp_result);
        List<String> byTime = texts(page(screen, pager.getId(), 0).getView());
        // In the default order GOLD_NEWS comes first, so the later flip is caused by the sort.
        assertTrue(byTime.toString(), byTime.indexOf(GOLD_NEWS) < byTime.indexOf(twice));

        screen.activity.findViewById(R.id.iv_sort).performClick();
        Host.settle(300); // the bound click listeners take one click per main-thread pass
        // The result fragment is the parent of page 0. Its private sortWindow field is read by
        // reflection, because the popup's content is reachable only through it.
        Fragment result = page(screen, pager.getId(), 0).getParentFragment();
        java.lang.reflect.Field window = result.getClass().getDeclaredField("sortWindow");
        window.setAccessible(true);
        ((android.widget.PopupWindow) window.get(result)).getContentView().findViewById(R.id.tv_by_simi).performClick();
        Host.settle(2000);
        List<String> byRelevance = texts(page(screen, pager.getId(), 0).getView());
        // The title must be present and must come before GOLD_NEWS once sorted by relevance.
        assertTrue(byRelevance.toString(), byRelevance.indexOf(twice) >= 0 && byRelevance.indexOf(twice) < byRelevance.indexOf(GOLD_NEWS));
    }

    @Test
    public void refusesABlankOrOverlongWord() throws Exception {
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.search.SearchActivity", "");
        // A word of only spaces counts as empty.
        search(screen, "   ");
        assertEquals("关键词不能为空", toast());

        // Twenty-one characters, which the screen refuses as too long.
        search(screen, "黄金黄金黄金黄金黄金黄金黄金黄金黄金黄金黄");
        assertEquals("搜索词过长", toast());
        // Neither refused search may show results.
        assertFalse(screen.texts().toString(), screen.texts().contains("为您推荐"));

        // the VIP entry gives the field no hint to fall back to
        search(Host.open("com.nordevan.lgd.biz.search.SearchActivity", "vipType:int=1;group=会员"), "");
        assertEquals("关键词不能为空", toast());
    }

    @Test
    public void anEmptyFieldSearchesTheHint() throws Exception {
        // data=原油 gives the field a hint, and an empty search uses that hint.
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.search.SearchActivity", "data=原油");
        search(screen, "");
        // The hint is copied into the field as the searched word.
        assertEquals("原油", ((EditText) screen.activity.findViewById(R.id.et_search)).getText().toString());
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("美原油", "原油库存意外下降，油价小幅走高")));
    }

    @Test
    public void theHistorysClearIconClearsIt() throws Exception {
        // A search on one screen is kept as history, which a newly opened screen then shows.
        search(Host.open("com.nordevan.lgd.biz.search.SearchActivity", ""), "非农");
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.search.SearchActivity", "");
        View clear = screen.activity.findViewById(R.id.iv_delete_all);
        assertTrue(clear.isShown() && clear instanceof android.widget.ImageView && ((android.widget.ImageView) clear).getDrawable() != null);
        clear.performClick();
        Host.settle(1000);
        // A third screen checks that the clearing was stored and not only hidden on screen.
        screen = Host.open("com.nordevan.lgd.biz.search.SearchActivity", "");
        assertFalse(screen.activity.findViewById(R.id.tg_his).isShown());
        assertFalse(screen.activity.findViewById(R.id.iv_delete_all).isShown());
    }

    /**
     * Each search waits 2000 ms through Host.settle for the results.
     */
    private static void search(Host.Screen screen, String word) throws InterruptedException {
        ((EditText) screen.activity.findViewById(R.id.et_search)).setText(word);
        screen.activity.findViewById(R.id.btn_ok).performClick();
        Host.settle(2000);
    }

    private static Fragment page(Host.Screen screen, int pagerId, int position) {
        for (Fragment f : ((FragmentActivity) screen.activity).getSupportFragmentManager().getFragments()) {
            Fragment page = f.getChildFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
            if (page != null) {
                return page;
            }
        }
        // Fails when no fragment holds the page, for example a pager position that has not been
        // created.
        throw new AssertionError("no page " + position);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Trimming drops the padding, so labels are compared as bare strings.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static String toast() {
        // Expects the toast's view to be a TextView.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
