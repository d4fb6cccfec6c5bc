package com.nordevan.lgd.biz.news;

import com.nordevan.lgd.biz.flash.TabHostActivity;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The news tab, hosted as the main screen hosts it: its channels from the news service and the first channel's rows. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init2(RuntimeEnvironment.getApplication());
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
    }
}
