package com.nordevan.lgd.biz.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.TabHostActivity;
import com.nordevan.lgd.biz.news.adapter.NewsPagerAdapter;
import com.nordevan.lgd.biz.news.audio.FreeBooksActivity;
import com.nordevan.lgd.biz.news.audio.LatestAudioActivity;
import com.nordevan.lgd.biz.news.audio.collection.AudioCollectionActivity;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.news.investment.InvestmentActivity;
import com.nordevan.lgd.biz.news.report.ReportActivity;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news tab, hosted as the main screen hosts it: its channels from the news service, the first channel's
 * rows and blocks, and each other channel filled from the service (a tall screen, so every row is laid out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class NewsFragmentTest {

    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheChannelsAndTheFirstChannelsNews() throws Exception {
        TabHostActivity activity = TabHostActivity.host(new NewsFragment());
        Host.settle(4000);
        List<String> texts = activity.texts();
        // the app's channels (navbars.json)
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("要闻", "视频", "交易学堂", "财富故事", "每日策略")));
        // the service sends no "订阅" channel: the tab adds its own in front; 精选 (74) is for test users only
        assertTrue(texts.toString(), texts.indexOf("订阅") >= 0 && texts.indexOf("订阅") < texts.indexOf("要闻"));
        assertFalse(texts.toString(), texts.contains("精选"));
        // the first channel: its slide, its articles newest first, and the hot topics block
        assertTrue(texts.toString(), texts.contains("央行开展1000亿元逆回购操作"));
        int newer = texts.indexOf("美元指数回落，非美货币普遍走强");
        int older = texts.indexOf("央行开展1000亿元逆回购操作，市场流动性保持合理充裕");
        assertTrue(texts.toString(), newer >= 0 && older > newer);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("热门专题", "美联储议息", "原油风云")));
        // the ad service's middle ad (ads.json) as a row of the list
        assertTrue(texts.toString(), texts.contains("会员研究报告限时开放"));
        // its hot blocks: the card opens the investment screen, the audio block its collection
        assertEquals(InvestmentActivity.class.getName(), clickText(activity, "早间财经").getComponent().getClassName());
        assertEquals(AudioCollectionActivity.class.getName(), clickText(activity, "财经音频").getComponent().getClassName());
    }

    @Test
    public void theOtherChannelsFillFromTheService() throws Exception {
        TabHostActivity activity = TabHostActivity.host(new NewsFragment());
        Host.settle(4000);
        // 订阅: the subscribed channels' videos, each with its channel (video_columns.json); 策略研究 (32) is not followed
        showChannel(activity, "订阅");
        List<String> texts = activity.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("K线形态入门：锤子线", "交易课堂", "·", "策略研究")));
        assertFalse(texts.toString(), texts.contains("VIP专享：黄金周线策略"));
        // 视频: a row per category (pages.json) with its videos
        showChannel(activity, "视频");
        texts = activity.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("交易课堂", "视频学交易。", "三分钟看懂非农数据")));
        // 交易学堂: its header and lessons
        showChannel(activity, "交易学堂");
        assertTrue(activity.texts().toString(), activity.texts().contains("交易学堂：止损该怎么设？"));
        // 财富故事: the story's free, selected and latest audio
        showChannel(activity, "财富故事");
        texts = activity.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("免费体验", "精选好书", "最近更新", "投资入门第一课")));
        // and each section's more button opens its list
        assertEquals(FreeBooksActivity.class.getName(), clickMore(activity, "免费体验").getComponent().getClassName());
        assertEquals(LatestAudioActivity.class.getName(), clickMore(activity, "最近更新").getComponent().getClassName());
        // 每日策略: the first item and a pair, and the report block opening the report screen
        showChannel(activity, "每日策略");
        texts = activity.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("每日策略：欧元/美元关注1.0950阻力",
                "每日策略：黄金关注1950美元支撑", "每日策略：原油逢高做空")));
        assertEquals(ReportActivity.class.getName(), clickText(activity, "机构报告").getComponent().getClassName());
    }

    /** Moves the channel pager to the named channel, as its tab does. */
    private static void showChannel(TabHostActivity activity, String name) throws Exception {
        ViewPager pager = activity.findViewById(R.id.vp_news);
        List<NavBar> channels = ((NewsPagerAdapter) pager.getAdapter()).getItems();
        for (int i = 0; i < channels.size(); i++) {
            if (name.equals(channels.get(i).getName())) {
                pager.setCurrentItem(i, false);
            }
        }
        Host.settle(3000);
    }

    /** Taps the more button of the section headed by the title and returns the screen it started. */
    private static Intent clickMore(TabHostActivity activity, String title) throws Exception {
        View header = (View) find(activity.getWindow().getDecorView(), title).getParent();
        header.findViewById(R.id.iv_more).performClick();
        Host.settle(1500);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the shown text as a user would (its nearest clickable view) and returns the screen it started, if any. */
    private static Intent clickText(TabHostActivity activity, String label) throws Exception {
        View v = find(activity.getWindow().getDecorView(), label);
        assertNotNull(label + " in " + activity.texts(), v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Host.settle(2500);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View find(View v, String label) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
