package com.nordevan.lgd.biz.news.tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A tag's page opens by its route with the news and videos carrying that tag, from the news service. */
@RunWith(RobolectricTestRunner.class)
public class TagActivityTest {

    @Test
    public void listsTheItemsOfTheTag() throws Exception {
        List<String> texts = Host.open("/app/TagActivity", "id:long=302;name=美元").texts();
        assertTrue(texts.toString(), texts.contains("美元"));
        // items 1002 and 1003 carry tag 302 in the stand-in's data, 1001 carries 301
        assertTrue(texts.toString(), texts.contains("美元指数回落，非美货币普遍走强"));
        assertTrue(texts.toString(), texts.contains("【精选】原油库存意外下降，油价短线拉升"));
        assertFalse(texts.toString(), texts.contains("央行开展1000亿元逆回购操作，市场流动性保持合理充裕"));
        // two items are less than a page of 20: the list ends
        assertTrue(texts.toString(), texts.contains("没有更多了"));
    }
}
