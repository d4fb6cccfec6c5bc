package com.nordevan.lgd.biz.device.subscribe;

import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.splash.service.StartupConfigLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** My subscriptions: the topic and video tabs; the topic tab lists the topics of the tags the device service lists. */
@RunWith(RobolectricTestRunner.class)
public class MySubscribeActivityTest {

    @Test
    public void opensWithTopicAndVideoTabs() throws Exception {
        SpHelper.getInstance().putString("loginToken", "token-1");
        StartupConfigLoader.start(); // the start-up data holds all topics
        Host.settle(2000);
        Host.Screen screen = Host.open("/app/MySubscribeActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("专题"));
        assertTrue(screen.texts().toString(), screen.texts().contains("视频"));
        assertTrue(screen.texts().toString(), screen.texts().contains("央行动态"));
        assertTrue(screen.texts().toString(), screen.texts().contains("经济数据"));
    }
}
