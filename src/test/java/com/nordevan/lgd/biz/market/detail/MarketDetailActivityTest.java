package com.nordevan.lgd.biz.market.detail;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.MarketTestSupport;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.news.detail.NewsDetailActivity;
import com.nordevan.lgd.db.manager.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An instrument's detail: its name and quote from the quote socket, its K-line periods and chart; it is
 * remembered as recently viewed, added to the watch list from its menu, and turned sideways shows its
 * landscape chart. Its 快讯 and 参考 tabs list the flash items and articles about it, 快讯 sorted as its
 * sort icon's popup picks; its 帖子 tab lists the posts that name it.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketDetailActivityTest {

    @Test
    public void showsTheQuoteAndAddsTheInstrumentToTheWatchList() throws Exception {
        MarketTestSupport.startApp();
        MarketTestSupport.connectQuotes();
        Host.Screen screen = Host.open("/kline/MarketDetailActivity", "code=XAUUSD;exchange=GOODS");
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("现货黄金", "XAUUSD", "分时", "日K", "加自选")));
        // the latest price, then the day's change, as the quote socket sends them
        assertTrue(texts.toString(), texts.get(texts.indexOf("XAUUSD") + 1).startsWith("20"));

        // the first period's chart (分时) draws the bars the quote socket answers its subscription with
        com.nordevan.lgd.kline.view.UICandleView chart = screen.activity.findViewById(R.id.cv_chart);
        for (int i = 0; i < 50 && chart.getCandleSize() == 0; i++) {
            Host.settle(100);
        }
        assertTrue(chart.getCandleSize() > 0);

        // it is remembered first among the recently viewed
        List<MarketDetailItem> history = DatabaseManager.getInstance()
                .query("tb_market_history", "select * from tb_market_history")
                .mapToList(MarketDetailItem.MAPPER).blockingFirst();
        assertEquals("XAUUSD", history.get(0).getCode());

        // not signed in: the first add asks to sign in first; "later" adds it all the same
        screen.activity.findViewById(R.id.tv_add_optional).performClick();
        Host.settle(300);
        Dialog prompt = ShadowDialog.getLatestDialog();
        click(prompt.getWindow().getDecorView(), "下次再说");
        Host.settle(500);
        assertEquals("删自选", ((TextView) screen.activity.findViewById(R.id.tv_add_optional)).getText().toString());

        // turned sideways, the screen changes to its landscape chart, with the quote and indicator switches
        RuntimeEnvironment.setQualifiers("+land");
        screen.activity.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        Host.settle(1000);
        texts = screen.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("现货黄金", "VOL", "MACD", "KDJ", "BOLL", "分时")));
        assertTrue(texts.toString(), texts.get(texts.indexOf("现货黄金") + 1).startsWith("20"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp-xhdpi")
    public void itsFlashAndReferenceTabsListWhatIsAboutIt() throws Exception {
        MarketTestSupport.startApp();
        MarketTestSupport.connectQuotes();
        // the shake guide seen before (its mask takes a first tap)
        com.nordevan.lgd.common.util.SpHelper.getInstance().putBoolean("sp_app_guide_shake", true);
        Host.Screen screen = Host.open("/kline/MarketDetailActivity", "code=XAUUSD;exchange=GOODS");
        // 快讯: the flash items about 现货黄金 (XAUUSD.GOODS)
        String flash = "现货黄金日内涨幅扩大至0.8%，报2680.50美元/盎司。";
        String twice = "现货黄金跌破2600美元关口，现货黄金日内跌0.6%";
        String older = "现货黄金短线拉升10美元，现报2650美元/盎司";
        for (int i = 0; i < 50 && !screen.texts().contains(flash); i++) {
            Host.settle(100);
        }
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList(flash, older, twice)));

        // the sort icon opens its popup: 按相关度排序 puts the flash naming 现货黄金 twice first, 按时间排序 the newest;
        // each shows the flashes the tab opened with, reordered
        sort(screen, R.id.tv_by_simi);
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.indexOf(twice) >= 0 && texts.indexOf(twice) < texts.indexOf(flash) && texts.indexOf(flash) < texts.indexOf(older));
        sort(screen, R.id.tv_by_time);
        texts = screen.texts();
        assertTrue(texts.toString(), texts.indexOf(flash) >= 0 && texts.indexOf(flash) < texts.indexOf(older) && texts.indexOf(older) < texts.indexOf(twice));

        // 参考: the articles about it, and a row opens its article
        tap(Host.shown(screen.activity.getWindow().getDecorView(), "参考"));
        String article = "【VIP】机构持仓报告：黄金多头增仓";
        for (int i = 0; i < 50 && !screen.texts().contains(article); i++) {
            Host.settle(100);
        }
        assertTrue(screen.texts().toString(), screen.texts().contains(article));
        assertFalse(screen.texts().toString(), screen.texts().contains(flash));
        tap(Host.shown(screen.activity.getWindow().getDecorView(), article));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1012", opened.getStringExtra("id"));

        // 美原油 and 欧元美元 open 快讯 with a flash each, which either sort pick shows again
        for (String[] quote : new String[][] {{"USOIL", "GOODS", "美原油期货收跌0.5%，报70.12美元/桶。"},
                {"EURUSD", "FXCM", "欧元美元短线下挫，跌破1.0800关口，市场静待今晚非农数据。"}}) {
            screen = Host.open("/kline/MarketDetailActivity", "code=" + quote[0] + ";exchange=" + quote[1]);
            for (int i = 0; i < 50 && !screen.texts().contains(quote[2]); i++) {
                Host.settle(100);
            }
            assertTrue(screen.texts().toString(), screen.texts().contains(quote[2]));
            sort(screen, R.id.tv_by_simi);
            assertTrue(screen.texts().toString(), screen.texts().contains(quote[2]));
            sort(screen, R.id.tv_by_time);
            assertTrue(screen.texts().toString(), screen.texts().contains(quote[2]));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp-xhdpi")
    public void itsPostsTabListsAPostThatNamesIt() throws Exception {
        MarketTestSupport.startApp();
        com.nordevan.lgd.quan.QuanStart.signedIn();
        com.nordevan.lgd.common.util.SpHelper.getInstance().putBoolean("sp_app_guide_shake", true);
        // a post with the quote picked in the post screen's market panel
        Host.Screen post = Host.open("/weibo/post", "");
        ((TextView) post.activity.findViewById(R.id.et_content)).setText("金价回踩可以低吸");
        post.activity.findViewById(R.id.market_view).performClick();
        Host.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_keyword)).setText("黄金");
        Host.settle(1500);
        dialog.findViewById(R.id.add_view).performClick();
        dialog.findViewById(R.id.tv_finish).performClick();
        post.activity.findViewById(R.id.tv_post).performClick();
        Host.settle(2000);

        Host.Screen screen = Host.open("/kline/MarketDetailActivity", "code=XAUUSD;exchange=GOODS");
        tap(Host.shown(screen.activity.getWindow().getDecorView(), "帖子"));
        String row = "";
        for (int i = 0; i < 50 && !row.contains("金价回踩可以低吸"); i++) {
            Host.settle(100);
            row = screen.texts().toString();
        }
        // the tag reads the quote's name, set off from the text by a no-break space
        assertTrue(row, row.contains("$现货黄金$\u00a0金价回踩可以低吸"));
    }

    /** A finger on the sort icon, then on a row of the popup it opens. */
    private static void sort(Host.Screen screen, int row) throws Exception {
        Host.tap(screen.activity.findViewById(R.id.iv_sort));
        java.lang.reflect.Field field = MarketDetailActivity.class.getDeclaredField("sortWindow");
        field.setAccessible(true);
        android.widget.PopupWindow window = (android.widget.PopupWindow) field.get(screen.activity);
        assertTrue(window.isShowing());
        Host.tap(window.getContentView().findViewById(row));
        Host.settle(1000);
    }

    /** A tap on a shown text: its clickable row or tab takes it. */
    private static void tap(View v) throws Exception {
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        Host.settle(1000);
    }

    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
