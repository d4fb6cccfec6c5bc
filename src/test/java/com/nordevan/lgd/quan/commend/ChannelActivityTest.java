/*
 * Checks two channel screens after QuanStart.signedIn sets up a session. The all-channels list
 * must show three named channels. A channel page opened by route with id=1 must show its hashtag
 * title and the text of one known post.
 */
package com.nordevan.lgd.quan.commend;

import com.nordevan.lgd.quan.QuanStart;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

/** The channel list and one channel's page with its posts. */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

    @Test
    public void listsChannels() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("com.nordevan.lgd.quan.commend.AllChannelActivity", "");
        // containsAll ignores order, and the message carries the whole text list, so a failure
        // shows what the screen did show.
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("黄金", "原油", "外汇")));
    }

    @Test
    public void showsAChannelWithItsPosts() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/quan/ChannelActivity", "id=1");
        String texts = screen.texts().toString();
        assertTrue(texts, screen.texts().contains("#黄金#"));
        assertTrue(texts, texts.contains("今晚非农数据公布，黄金波动可能加大。"));
    }
}
