package com.nordevan.lgd.biz;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.statistics.StatisticManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The application starts as on a device: the app's context is set up, and statistics are configured as
 * JinApplication sets them (upload every minute or every 20 events, to the configured log service).
 */
@RunWith(RobolectricTestRunner.class)
public class JinApplicationTest {

    @Test
    public void startsTheAppAndConfiguresStatistics() {
        assertSame(RuntimeEnvironment.getApplication(), JinApplication.getAppContext());
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getInstance().getApplication());
        StatisticManager statistics = StatisticManager.getInstance();
        assertEquals("https://log-agent.sample.example/v1/log", statistics.getAppId());
        assertEquals(60 * 1000L, statistics.getSessionTimeout());
        assertEquals(20L, statistics.getInterval());
        assertEquals("sample", statistics.getSignKey());
        assertEquals(AppContext.getInstance().getChannel(), statistics.getHost());
    }
}
