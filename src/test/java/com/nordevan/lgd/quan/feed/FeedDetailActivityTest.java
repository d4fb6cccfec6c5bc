package com.nordevan.lgd.quan.feed;

import com.nordevan.lgd.quan.QuanStart;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** A post opened by its id shows its author and text above the comments. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailActivityTest {

    @Test
    public void showsThePostOpenedById() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("com.nordevan.lgd.quan.feed.FeedDetailActivity", "item_id=2");
        Host.settle(1500);
        assertTrue(screen.texts().toString(), screen.texts().toString().contains("今晚非农数据公布，黄金波动可能加大。"));
        assertTrue(screen.texts().toString(), screen.texts().contains("行情观察员"));
    }
}
