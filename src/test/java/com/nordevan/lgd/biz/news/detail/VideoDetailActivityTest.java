package com.nordevan.lgd.biz.news.detail;

import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.nordevan.lgd.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The video detail opens by its route with its video and comment pages, the comments loaded from the comment service
 * and the related videos (of its channel) listed under the video (a tall screen, so every row is laid out); its tabs
 * sit right under the player, and scrolled up (not playing) the bar shows 点击播放, whose tap brings the player back.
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

        VideoDetailActivity activity = (VideoDetailActivity) screen.activity;
        View player = activity.findViewById(R.id.layout_player_wrapper);
        assertEquals(top(player) + player.getHeight(), top(activity.findViewById(R.id.layout_tab)));
        activity.setToolbarScrollable(false);
        ((AppBarLayout) activity.findViewById(R.id.app_bar)).setExpanded(false, false);
        Host.settle(500);
        View title = Host.shown(activity.findViewById(R.id.toolbar), "点击播放");
        assertNotNull(title);
        Host.tap(activity.findViewById(R.id.guide_shake)); // the first start's shake guide covers the screen till tapped
        Host.tap(title);
        assertEquals(0, top(player));
    }

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }
}
