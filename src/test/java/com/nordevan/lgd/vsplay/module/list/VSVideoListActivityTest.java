package com.nordevan.lgd.vsplay.module.list;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The short video list shows the served videos with their dates. */
@RunWith(RobolectricTestRunner.class)
public class VSVideoListActivityTest {

    @Test
    public void listsTheServedVideos() throws Exception {
        Host.Screen screen = Host.open("/vsplay/list", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("三分钟看懂非农数据"));
        assertTrue(screen.texts().toString(), screen.texts().contains("12-14"));
    }
}
