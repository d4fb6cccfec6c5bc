package com.nordevan.lgd.biz.news.detail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The older video detail page: the video's title, date and introduction from the news service, its player started. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityOldTest {

    @Test
    public void showsTheVideosDetail() throws Exception {
        // the device's player would open the stream; here it is told the video's length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdn.app.example/video/1004.mp4"),
                new ShadowMediaPlayer.MediaInfo(180_000, 0));
        List<String> texts = Host.open(VideoDetailActivityOld.class.getName(), "id=1004").texts();
        assertTrue(texts.toString(), texts.contains("三分钟看懂非农数据"));
        assertTrue(texts.toString(), texts.contains("更新时间：2026-12-14"));
        assertTrue(texts.toString(), texts.contains("非农就业数据怎么看？"));
    }
}
