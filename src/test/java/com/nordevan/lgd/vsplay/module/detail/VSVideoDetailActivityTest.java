package com.nordevan.lgd.vsplay.module.detail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The video detail opened on one video id shows that video. */
@RunWith(RobolectricTestRunner.class)
public class VSVideoDetailActivityTest {

    @Test
    public void showsTheVideo() throws Exception {
        Host.Screen screen = Host.open("/vsplay/detail", "id=1004");
        Host.settle(2000);
        assertTrue(screen.texts().toString(), screen.texts().contains("三分钟看懂非农数据"));
    }
}
