package com.nordevan.lgd.quan.main;

import com.nordevan.lgd.quan.QuanStart;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The community home: its tabs come from the forum settings and the first tab lists the posts and the recommended channels. */
@RunWith(RobolectricTestRunner.class)
public class QuanActivityTest {

    @Test
    public void homeListsPostsAndChannels() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/weibo/main", "");
        String texts = screen.texts().toString();
        assertTrue(texts, screen.texts().contains("推荐"));
        assertTrue(texts, texts.contains("今晚非农数据公布，黄金波动可能加大。"));
        assertTrue(texts, screen.texts().contains("推荐频道"));
    }
}
