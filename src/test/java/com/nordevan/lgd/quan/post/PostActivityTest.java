package com.nordevan.lgd.quan.post;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.nordevan.lgd.quan.QuanForum;
import com.nordevan.lgd.quan.QuanStart;
import com.nordevan.lgd.quan.R;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Writing a post: the text is sent public, as its unlabelled visibility says, and the forum then lists it; a vote goes out with its options and channel tag. */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    @Test
    public void postsTheTextToTheForum() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/weibo/post", "");
        assertEquals(View.GONE, screen.activity.findViewById(R.id.visible_view).getVisibility());
        ((EditText) screen.activity.findViewById(R.id.et_content)).setText("周五收盘前减仓一半。");
        screen.activity.findViewById(R.id.tv_post).performClick();
        Host.settle(2000);
        JsonObject post = QuanForum.get("action=userFeed&id=10001").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("周五收盘前减仓一半。", post.get("content").getAsString());
        assertEquals(0, post.get("is_friend").getAsInt());
    }

    @Test
    public void postsAVoteWithItsOptionsAndChannel() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/weibo/post", "");
        screen.activity.findViewById(R.id.iv_post_vote).performClick();
        Host.settle(100);
        ((EditText) screen.activity.findViewById(R.id.tv_vote_title)).setText("下周金价走向？");
        View add = screen.activity.findViewById(R.id.layout_add_vote_item);
        add.performClick();
        Host.settle(100);
        add.performClick();
        Host.settle(100);
        ViewGroup items = screen.activity.findViewById(R.id.layout_vote_items);
        String[] options = {"上涨", "下跌"};
        for (int i = 0; i < 2; i++) {
            ((EditText) items.getChildAt(i).findViewById(R.id.et_vote_option)).setText(options[i]);
        }
        screen.activity.findViewById(R.id.iv_post_tag).performClick();
        Host.settle(100);
        ((ViewGroup) screen.activity.findViewById(R.id.tg_tags)).getChildAt(0).performClick();
        ViewGroup chosen = screen.activity.findViewById(R.id.layout_selected_channels);
        assertEquals(1, chosen.getChildCount());

        screen.activity.findViewById(R.id.tv_post).performClick();
        Host.settle(2000);
        JsonObject vote = QuanForum.get("action=userFeed&id=10001").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("下周金价走向？", vote.get("content").getAsString());
        assertTrue(vote.toString(), vote.toString().contains("上涨") && vote.toString().contains("下跌"));
        // the chip picked is sent as its channel's id (黄金 is channel 1)
        assertEquals("[{\"id\":\"1\",\"name\":\"黄金\"}]", vote.get("channels").toString());
    }
}
