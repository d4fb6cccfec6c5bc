package com.nordevan.lgd.biz.news.bean;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The row a news list gives an item, as the item arrives from the news service: videos by play type
 * and size, topics by size, news and flash items by their number of pictures, audio as audio, and a
 * row type the service sets itself over all of these.
 */
public class NewsItemRowTypeTest {

    private static int rowOf(String json) {
        return new Gson().fromJson(json, NewsItem.class).getItemType();
    }

    @Test
    public void videosAndTopicsByPlayTypeAndSize() {
        assertEquals(NewsItem.TYPE_VIDEO_PORT, rowOf("{\"type\":\"video\",\"play_type\":1,\"is_big\":1}"));
        assertEquals(NewsItem.TYPE_VIDEO_NORMAL, rowOf("{\"type\":\"video\",\"play_type\":0,\"is_big\":1}"));
        assertEquals(NewsItem.TYPE_BLANK, rowOf("{\"type\":\"video\",\"play_type\":0,\"is_big\":0}"));
        assertEquals(NewsItem.TYPE_VIDEO_NORMAL, rowOf("{\"type\":\"topic\",\"is_big\":1}"));
        assertEquals(NewsItem.TYPE_BLANK, rowOf("{\"type\":\"topic\",\"is_big\":0}"));
    }

    @Test
    public void newsAndFlashByTheirPictures() {
        assertEquals(NewsItem.TYPE_NO_IMG, rowOf("{\"type\":\"news\"}"));
        assertEquals(NewsItem.TYPE_NO_IMG, rowOf("{\"type\":\"flash\",\"mobile_thumbs\":[]}"));
        assertEquals(NewsItem.TYPE_SINGLE_IMG, rowOf("{\"type\":\"news\",\"mobile_thumbs\":[\"a.png\"]}"));
        assertEquals(NewsItem.TYPE_MULTI_IMG, rowOf("{\"type\":\"news\",\"mobile_thumbs\":[\"a.png\",\"b.png\",\"c.png\"]}"));
        assertEquals(NewsItem.TYPE_AUDIO, rowOf("{\"type\":\"audio\",\"mobile_thumbs\":[\"a.png\"]}"));
        assertEquals(NewsItem.TYPE_BLANK, rowOf("{\"type\":\"\"}"));
    }

    @Test
    public void aRowTypeSetOnTheItemWins() {
        NewsItem item = new Gson().fromJson("{\"type\":\"news\"}", NewsItem.class);
        item.setItem_type(NewsItem.TYPE_NEWS_AD);
        assertEquals(NewsItem.TYPE_NEWS_AD, item.getItemType());
        item.setItem_type(NewsItem.TYPE_BLANK);
        assertEquals(NewsItem.TYPE_NO_IMG, item.getItemType());
    }
}
