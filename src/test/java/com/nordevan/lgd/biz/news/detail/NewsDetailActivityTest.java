package com.nordevan.lgd.biz.news.detail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The news detail opens by its route: a free article shows its comment bar with the count the comment
 * service gives; a VIP article stays locked for a reader who is not VIP (the stand-in answers not-VIP).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Test
    public void aFreeArticleShowsItsCommentCount() throws Exception {
        List<String> texts = Host.open("/app/NewsDetailActivity", "id=1001;type=news").texts();
        // comments.json holds three comments on article 1001
        assertTrue(texts.toString(), texts.contains("3"));
        assertTrue(texts.toString(), texts.contains("写评论…"));
        assertFalse(texts.toString(), texts.contains("本文为VIP专享内容"));
    }

    @Test
    public void aVipArticleStaysLockedForAReaderWhoIsNotVip() throws Exception {
        List<String> texts = Host.open("/app/NewsDetailActivity", "id=1003;type=news").texts();
        assertTrue(texts.toString(), texts.contains("本文为VIP专享内容"));
        assertTrue(texts.toString(), texts.contains("开通VIP"));
    }
}
