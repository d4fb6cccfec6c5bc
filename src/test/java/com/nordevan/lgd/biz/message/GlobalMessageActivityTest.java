package com.nordevan.lgd.biz.message;

import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The message centre: a logged-in user opens it and sees the message groups the backend lists,
 * a subscription group with its latest message. */
@RunWith(RobolectricTestRunner.class)
public class GlobalMessageActivityTest {

    @Test
    public void listsTheMessageGroups() throws Exception {
        SpHelper.getInstance().putString("loginToken", "token-1");
        Host.Screen screen = Host.open("/app/GlobalMessageActivity", "");
        Host.settle(500);
        assertTrue(screen.texts().toString(), screen.texts().contains("系统通知"));
        assertTrue(screen.texts().toString(), screen.texts().contains("金价本周走势回顾与下周展望"));
    }
}
