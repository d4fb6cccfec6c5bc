package com.nordevan.lgd.biz.news.audio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The free audio books of the given categories, with each one's length and narrator, from the news service. */
@RunWith(RobolectricTestRunner.class)
public class FreeBooksActivityTest {

    @Test
    public void listsTheBooksWithTheirLength() throws Exception {
        List<String> texts = Host.open(FreeBooksActivity.class.getName(), "cateIds=71").texts();
        assertTrue(texts.toString(), texts.contains("早间财经播报"));
        assertTrue(texts.toString(), texts.contains("投资入门第一课"));
        // 300 s and 600 s in the data
        assertTrue(texts.toString(), texts.contains("时长：05:00"));
        assertTrue(texts.toString(), texts.contains("时长：10:00"));
        assertTrue(texts.toString(), texts.contains("解读:主播小林"));
    }
}
