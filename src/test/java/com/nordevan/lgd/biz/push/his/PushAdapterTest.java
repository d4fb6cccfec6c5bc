/*
 * Calls PushAdapter's static openers and inspects the next activity started. A push with both a
 * flash id and a URL, opened with a referer, starts LiveCardActivity with the id and referer
 * extras. A push with only a title and message starts PushHisDetailActivity with the push itself
 * as a serializable extra. Each test sets up the router with the application before it opens
 * anything.
 */
package com.nordevan.lgd.biz.push.his;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening a push goes by priority: a flash id opens that flash's detail, else its own detail page
 * (with the push and the referer).
 */
@RunWith(RobolectricTestRunner.class)
public class PushAdapterTest {

    /**
     * Polls up to 60 times at 50 ms each, about 3 seconds, because the start can happen after the
     * opener returns; it returns null if nothing starts, so the assertNotNull that follows reports
     * the failure.
     */
    private static Intent nextStarted() throws Exception {
        for (int i = 0; i < 60; i++) {
            Host.settle(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void flashIdWinsOverEverythingElse() throws Exception {
        Host.initRouter(RuntimeEnvironment.getApplication());
        Push push = new Push();
        push.setMessage("美联储议息结果公布");
        Push.Extras extras = new Push.Extras();
        extras.setFlash_id("880001");
        // The URL is set as well, so that the flash id has to win over it.
        extras.setUrl("https://www.news.example/calendar/week");
        push.setExtras(extras);
        PushAdapter.openPushWithReferer(push, "交易头条");
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals("com.nordevan.lgd.biz.flash.detail.LiveCardActivity", started.getComponent().getClassName());
        assertEquals("880001", started.getStringExtra("id"));
        assertEquals("交易头条", started.getStringExtra("referer"));
    }

    @Test
    public void aPlainPushOpensItsOwnDetail() throws Exception {
        Host.initRouter(RuntimeEnvironment.getApplication());
        Push push = new Push();
        push.setTitle("系统通知");
        push.setMessage("应用已更新到新版本，欢迎体验。");
        // No flash id, no URL and no referer, so the push falls through to its own detail page.
        PushAdapter.openPush(push);
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals("com.nordevan.lgd.biz.push.detail.PushHisDetailActivity", started.getComponent().getClassName());
        assertEquals("系统通知", ((Push) started.getSerializableExtra("push")).getTitle());
    }
}
