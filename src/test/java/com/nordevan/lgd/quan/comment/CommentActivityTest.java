package com.nordevan.lgd.quan.comment;

import android.widget.EditText;
import android.widget.TextView;

import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.quan.QuanForum;
import com.nordevan.lgd.quan.QuanStart;
import com.nordevan.lgd.quan.R;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Commenting on a post: the comment is posted and the post then lists it; an empty one is not sent, and a later change of server sends none again. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Test
    public void postsTheCommentAndKeepsEmptyOnesBack() throws Exception {
        QuanStart.signedIn();
        int before = QuanForum.get("action=comments/v1&item_id=1").get("total").getAsInt();
        Host.Screen screen = Host.open("com.nordevan.lgd.quan.comment.CommentActivity", "itemId=1");
        EditText content = (EditText) screen.activity.findViewById(R.id.et_post_content);
        // the send button reads 发送 beside an edit box that takes most of the width
        assertEquals("发送", ((TextView) screen.activity.findViewById(R.id.btn_send)).getText().toString());
        assertTrue(content.getWidth() > content.getRootView().getWidth() / 2);

        content.setText("   ");
        screen.activity.findViewById(R.id.btn_send).performClick();
        Host.settle(1000);
        assertEquals(before, QuanForum.get("action=comments/v1&item_id=1").get("total").getAsInt());

        content.setText("同意，非农前后要控制仓位。");
        screen.activity.findViewById(R.id.btn_send).performClick();
        Host.settle(1500);
        String listed = QuanForum.get("action=comments/v1&item_id=1").toString();
        assertTrue(listed, listed.contains("同意，非农前后要控制仓位。"));

        // servers picked later (as a forum error or another forum screen does) send nothing again
        SpHelper.getInstance().putString("curHeroSayHttpServer", "https://hero1.app.example");
        SpHelper.getInstance().putString("curHeroSayHttpServer", "https://hero2.app.example");
        Host.settle(1500);
        assertEquals(before + 1, QuanForum.get("action=comments/v1&item_id=1").get("total").getAsInt());
    }
}
