package com.nordevan.lgd.biz.device.subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** My subscriptions: the topic and video tabs. */
@RunWith(RobolectricTestRunner.class)
public class MySubscribeActivityTest {

    @Test
    public void opensWithTopicAndVideoTabs() throws Exception {
        Host.Screen screen = Host.open("/app/MySubscribeActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("专题"));
        assertTrue(screen.texts().toString(), screen.texts().contains("视频"));
    }
}
