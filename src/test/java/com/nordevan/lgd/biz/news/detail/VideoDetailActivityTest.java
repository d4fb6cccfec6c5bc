package com.nordevan.lgd.biz.news.detail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;

/**
 * The video detail opens by its route with its video and comment pages, the comments loaded from the comment service
 * and the related videos (of its channel) listed under the video (a tall screen, so every row is laid out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class VideoDetailActivityTest {

    @Test
    public void opensWithTheVideosComments() throws Exception {
        Host.Screen screen = Host.open("/app/VideoDetailActivity", "id=1004");
        List<String> texts = screen.texts();
        assertTrue(screen.activity.getClass().getName(), screen.activity instanceof VideoDetailActivity);
        assertTrue(texts.toString(), texts.contains("视频"));
        assertTrue(texts.toString(), texts.contains("评论 1"));
        // comments.json holds one comment on video 1004
        assertTrue(texts.toString(), texts.contains("讲得很清楚，谢谢老师。"));
        int related = texts.indexOf("相关视频");
        assertTrue(texts.toString(), related >= 0 && texts.indexOf("K线形态入门：锤子线") > related);
    }
}
