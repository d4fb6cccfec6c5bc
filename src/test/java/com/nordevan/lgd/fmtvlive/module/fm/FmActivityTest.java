package com.nordevan.lgd.fmtvlive.module.fm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The radio screen opens on its live tab and lists the columns the radio service names, one tab each, and their items several a screen. */
@RunWith(RobolectricTestRunner.class)
public class FmActivityTest {

    @Test
    public void showsTheLiveTabAndTheServedColumns() throws Exception {
        Host.Screen screen = Host.open("/fm/main", "");
        assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("直播", "财经早报", "市场夜话", "有声书")));
        // a column's list shows its items several a screen
        assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("隔夜外盘与今日关注", "原油库存下降")));
    }
}
