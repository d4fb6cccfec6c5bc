package com.nordevan.lgd.fmtvlive.module.fmlive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The live radio screen shows the anchor on air and the chat room's history. */
@RunWith(RobolectricTestRunner.class)
public class FmLiveActivityTest {

    @Test
    public void showsTheAnchorAndTheChatHistory() throws Exception {
        Host.Screen screen = Host.open("/fm/live", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("小雨"));
        assertTrue(screen.texts().toString(), screen.texts().contains("关注的，数据前先减仓。"));
    }
}
