package com.nordevan.lgd.biz.news.video.channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The older video channel page: the channel's name and its videos (by offset, highest first) from the news service. */
@RunWith(RobolectricTestRunner.class)
public class VideoChannelActivityOldTest {

    @Test
    public void showsTheChannelsVideos() throws Exception {
        List<String> texts = Host.open(VideoChannelActivityOld.class.getName(), "cate_id=31;type=video;name=交易课堂").texts();
        assertTrue(texts.toString(), texts.contains("交易课堂"));
        // 1005 has the highest offset of channel 31's videos: it comes first, with its date and hits
        assertTrue(texts.toString(), texts.contains("K线形态入门：锤子线"));
        assertTrue(texts.toString(), texts.contains("2026-12-13"));
        assertTrue(texts.toString(), texts.contains("2210"));
    }
}
