package com.nordevan.lgd.biz.news.topic;

import com.nordevan.lgd.bean.ReferTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;

/** A video topic opens by its route with its title and the topic's items from the news service. */
@RunWith(RobolectricTestRunner.class)
public class VideoTopicActivityTest {

    @Test
    public void listsTheTopicsItems() throws Exception {
        // the screen the user came from (the video tab) is on the referer track
        ReferTrack.push("视频");
        List<String> texts = Host.open("/app/VideoTopicActivity", "id=401;title=美联储议息").texts();
        assertTrue(texts.toString(), texts.contains("美联储议息"));
        assertTrue(texts.toString(), texts.contains("美元指数回落，非美货币普遍走强"));
    }
}
