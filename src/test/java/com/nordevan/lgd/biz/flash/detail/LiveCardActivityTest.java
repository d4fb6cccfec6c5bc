/*
 * Each test opens the card through Host.open with an id, by route or by class name. Data loads
 * asynchronously, so the tests wait with Host.settle or with bounded polling loops before
 * checking. The checks look at the screen texts, single views, the latest dialog or toast, and the
 * next activity recorded by Robolectric's shadow application. Some tests first set up shared
 * state: the start-up config, the quote connection, the keyword cache or the guide preference
 * flag. The same preferences and app context are set up before each test.
 */
package com.nordevan.lgd.biz.flash.detail;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.bean.Remark;
import com.nordevan.lgd.biz.keyword.KeywordPresenter;
import com.nordevan.lgd.biz.keyword.activity.KnowledgeActivity;
import com.nordevan.lgd.biz.keyword.bean.Keyword;
import com.nordevan.lgd.biz.market.MarketTestSupport;
import com.nordevan.lgd.biz.market.detail.MarketDetailActivity;
import com.nordevan.lgd.biz.news.detail.NewsDetailActivity;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.kline.view.UICandleView;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.splash.service.StartupConfigLoader;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The flash detail card (/app/LiveDetailActivity) opened with a flash id loads the item from the
 * flash service and shows its text and its keyword tags (a data item its data card), and a tag is
 * followed once its dialog is confirmed, a link remark's 原文 opens its article; an id the service doesn't know shows its message and no card.
 * A market remark shows its quote's card (name, price, candles) that opens the quote; the 涨知识 icon shows on a flash
 * whose text holds a cached keyword and opens its card, and is hidden on one with none. A topic remark is listed
 * with its title and 订阅.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCardActivityTest {

    @Before
    public void startApp() {
        // Preferences and the app context must be ready before Host.open starts any screen.
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anIdLoadsTheItemAndItsTags() throws Exception {
        // Host.open takes its extras as a "key=value" string.
        Host.Screen screen = Host.open("/app/LiveDetailActivity", "id=20261216101000010");
        List<String> texts = screen.texts();
        // The flash text is checked against the joined list, so it may be part of a longer text
        // view.
        assertTrue(texts.toString(), texts.toString().contains("现货黄金日内涨幅扩大至0.8%"));
        // Tags are matched as whole entries, so each tag must be its own text view.
        assertTrue(texts.toString(), texts.contains("黄金") && texts.contains("避险"));
    }

    @Test
    public void theItemKeptInTheHistoryLeavesOutItsQuoteRemarks() throws Exception {
        // The cast reaches the activity's topicPresenter and live fields directly.
        LiveCardActivity card = (LiveCardActivity) Host.open("/app/LiveDetailActivity", "id=20261216094500007").activity;
        card.topicPresenter.loadLive(card.live); // as binding the card does
        // After loadLive, no remark left on the item may have type "quote"; a failure names the
        // offending remark's title.
        for (Remark remark : card.live.getRemark()) {
            assertFalse(remark.getTitle(), "quote".equals(remark.getType()));
        }
    }

    @Test
    public void theCardShowsTheWeekdayBeforeTheTime() throws Exception {
        Host.Screen screen = Host.open("/app/LiveDetailActivity", "id=20261216101000010");
        // Weekday and time must sit in one text view, joined by " | ".
        assertTrue(screen.texts().toString(), screen.texts().contains("星期三 | 10:10"));
    }

    @Test
    public void followingATagAsksInItsDialogAndThenFollows() throws Exception {
        Host.Screen screen = Host.open("/app/LiveDetailActivity", "id=20261216101000010");
        ViewGroup tags = screen.activity.findViewById(R.id.layout_tags_container);
        TextView gold = null;
        // Finds the tag row whose tv_name reads 黄金. If there is none, gold stays null and the
        // click below throws.
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView name = tags.getChildAt(i).findViewById(R.id.tv_name);
            if ("黄金".equals(name.getText().toString())) {
                gold = name;
            }
        }
        ((View) gold.getParent()).performClick();
        // Settling lets the click's dialog be created and shown.
        Host.settle(300);
        // getLatestDialog returns the most recently created dialog, which is the tag's follow
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // av_add_shortcut is the button that confirms following.
        dialog.findViewById(R.id.av_add_shortcut).performClick();
        Host.settle(300);
        assertFalse(dialog.isShowing());
        // A followed tag is redrawn in the skin's red_value. Resolving the color through SkinUtils
        // keeps the check valid under whichever skin is active.
        assertEquals(SkinUtils.getColor(R.color.red_value), gold.getCurrentTextColor());
    }

    @Test
    public void theOriginalLinkOpensItsArticle() throws Exception {
        // the start-up config's url_replace sends an article link to the article's own screen
        StartupConfigLoader.start();
        // Waits up to 5 s, in 50 ms steps, until the config load has stored appConfig.
        for (int i = 0; i < 100 && SpHelper.getInstance().getString("appConfig", "").isEmpty(); i++) {
            Host.settle(50);
        }
        Host.Screen screen = Host.open("/app/LiveDetailActivity", "id=20261216100000008");
        // Host.shown finds the visible view showing 原文 on the card.
        Host.shown(screen.activity.getWindow().getDecorView(), "原文").performClick();
        Host.settle(1000);
        // Robolectric records started activities without launching them, so the test opens the
        // article screen itself with the recorded intent's extras.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Host.Screen article = Host.open(NewsDetailActivity.class.getName(), started.getExtras());
        WebView body = article.activity.findViewById(R.id.wv_content);
        // The shadow WebView records the last URL loaded, which shows where the link was sent.
        assertEquals("https://www.news.example/detail/1001.html", shadowOf(body).getLastLoadedUrl());
    }

    @Test
    public void aTopicRemarkIsListedWithItsTitle() throws Exception {
        Host.Screen screen = Host.open("/app/LiveDetailActivity", "id=880001");
        View topics = screen.activity.findViewById(R.id.rv_topic);
        // The topic list fills asynchronously, so the test polls for up to 5 s.
        for (int i = 0; i < 50 && Host.shown(topics, "美联储议息") == null; i++) {
            Host.settle(100);
        }
        // The title and the 订阅 button must both be shown inside rv_topic.
        assertTrue(screen.texts().toString(), Host.shown(topics, "美联储议息") != null && Host.shown(topics, "订阅") != null);
    }

    @Test
    public void aDataItemFillsTheDataCardAndHidesTheEventCard() throws Exception {
        Host.Screen screen = Host.open("/app/LiveDetailActivity", "id=20261216100500009");
        // A fixed 300 ms wait gives the item time to load before the card's visibility is read.
        Host.settle(300);
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.layout_data).getVisibility());
        assertEquals(View.GONE, screen.activity.findViewById(R.id.layout_event).getVisibility());
        // The three data fields show the previous, expected and published values as text.
        assertEquals("4.8%", ((TextView) screen.activity.findViewById(R.id.tv_prev)).getText().toString());
        assertEquals("4.6%", ((TextView) screen.activity.findViewById(R.id.tv_expect)).getText().toString());
        assertEquals("5.0%", ((TextView) screen.activity.findViewById(R.id.tv_publish)).getText().toString());
    }

    @Test
    public void anUnknownIdShowsTheServersMessageAndNoCard() throws Exception {
        Host.Screen screen = Host.open("/app/LiveDetailActivity", "id=1");
        // The server's reply arrives asynchronously; 300 ms lets the toast appear.
        Host.settle(300);
        // The toast text comes from the toast's own view.
        assertEquals("快讯不存在", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // No tag from a real flash may be on screen once the load has failed.
        assertFalse(screen.texts().toString(), screen.texts().contains("黄金"));
    }

    @Test
    public void aMarketRemarkShowsTheQuotesCardWhichOpensTheQuote() throws Exception {
        MarketTestSupport.startApp();
        MarketTestSupport.connectQuotes();
        // The same preference flag is set in the keyword test before its card is opened.
        SpHelper.getInstance().putBoolean("sp_app_guide_shake", true);
        Host.Screen screen = Host.open("/app/LiveDetailActivity", "id=20261215160000003");
        UICandleView chart = screen.activity.findViewById(R.id.cv_detail);
        // Candles arrive over the quote connection, so the test polls the chart for up to 5 s.
        for (int i = 0; i < 50 && chart.getCandleSize() == 0; i++) {
            Host.settle(100);
        }
        assertTrue(chart.getCandleSize() > 0);
        // The quote card is the chart's parent, so the price and name row are looked up inside
        // that card.
        View card = (View) chart.getParent();
        TextView price = card.findViewById(R.id.tv_latest);
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("美原油", "USOIL")));
        // Only the first digit of the price is checked, so the exact quote may vary.
        assertTrue(price.getText().toString(), price.getText().toString().startsWith("7"));
        // scrolled down to the card, a finger taps its name row
        ViewGroup scroll = screen.activity.findViewById(R.id.sv_content);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // Settling after the scroll lets the layout catch up before the tap is aimed at the row.
        Host.settle(300);
        Host.tap(card.findViewById(R.id.layout_content));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MarketDetailActivity.class.getName(), started.getComponent().getClassName());
        // The quote screen receives the code under the "code" extra.
        assertEquals("USOIL", started.getStringExtra("code"));
    }

    @Test
    public void theKnowledgeIconShowsOnAKeywordAndOpensItsCard() throws Exception {
        // the main screen caches the keywords as the app starts
        new KeywordPresenter(null).loadKeywords();
        SpHelper.getInstance().putBoolean("sp_app_guide_shake", true);
        Host.Screen screen = Host.open("/app/LiveDetailActivity", "id=20261216101000010");
        View icon = screen.activity.findViewById(R.id.iv_knowledge);
        // The icon appears only after the card has matched its text against the cached keywords,
        // so the test polls for up to 5 s.
        for (int i = 0; i < 50 && !icon.isShown(); i++) {
            Host.settle(100);
        }
        // The icon must be visible and also have a drawable set.
        assertTrue(icon.isShown() && ((android.widget.ImageView) icon).getDrawable() != null);
        Host.tap(icon);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KnowledgeActivity.class.getName(), started.getComponent().getClassName());
        // The knowledge screen receives a parcelable Keyword list under "data", and its first
        // entry is the keyword found in the flash text.
        assertEquals("黄金", started.<Keyword>getParcelableArrayListExtra("data").get(0).getKeyword());

        screen = Host.open("/app/LiveDetailActivity", "id=20261215160000003");
        // This checks that something stays hidden, which polling can't wait for, so a fixed 1 s
        // settle is used before the check.
        Host.settle(1000);
        assertEquals(View.GONE, screen.activity.findViewById(R.id.iv_knowledge).getVisibility());
    }
}
