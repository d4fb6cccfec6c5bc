package com.nordevan.lgd.biz.news;

import com.nordevan.lgd.biz.flash.TabHostActivity;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.Host;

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
        assertTrue(texts.toString(), texts.contains("要闻"));
        assertTrue(texts.toString(), texts.contains("精选"));
        assertTrue(texts.toString(), texts.contains("美元指数回落，非美货币普遍走强"));
    }
}
