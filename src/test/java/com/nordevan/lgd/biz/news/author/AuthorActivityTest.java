package com.nordevan.lgd.biz.news.author;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An author's page: the header from the route's extras, then the author's articles from the news service. */
@RunWith(RobolectricTestRunner.class)
public class AuthorActivityTest {

    @Test
    public void showsTheHeaderAndTheAuthorsArticlesOnly() throws Exception {
        List<String> texts = Host.open("/app/AuthorActivity", "id:long=8;nick=分析师老周;intro=研究院分析师").texts();
        assertTrue(texts.toString(), texts.contains("分析师老周"));
        assertTrue(texts.toString(), texts.contains("研究院分析师"));
        assertTrue(texts.toString(), texts.contains("每日策略：欧元/美元关注1.0950阻力"));
        // the author's videos (1004 ...) are not asked for: types is news,flash_news
        assertFalse(texts.toString(), texts.contains("三分钟看懂非农数据"));
        // another author's article is not listed
        assertFalse(texts.toString(), texts.contains("美元指数回落，非美货币普遍走强"));
        // the header counts the author's three articles
        assertTrue(texts.toString(), texts.contains("3"));
    }
}
