package com.nordevan.lgd.biz.news.video.channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;

/**
 * A video channel opens by its route with the channel's information and the number of its videos from the news
 * service: the newest video shown large above the list, the others listed under it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoChannelActivityTest {

    @Test
    public void showsTheChannelAndCountsItsVideos() throws Exception {
        List<String> texts = Host.open("/app/VideoChannelActivity", "id=31;type=video;name=交易课堂").texts();
        assertTrue(texts.toString(), texts.contains("交易课堂"));
        assertTrue(texts.toString(), texts.contains("视频学交易。"));
        // category 31 holds two videos in the stand-in's data
        assertTrue(texts.toString(), texts.contains("共 2 个视频"));
        int head = texts.indexOf("K线形态入门：锤子线");
        assertTrue(texts.toString(), head >= 0 && texts.indexOf("三分钟看懂非农数据") > head);
    }
}
