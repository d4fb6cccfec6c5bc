package com.nordevan.lgd.quan.post;

import android.widget.EditText;

import com.nordevan.lgd.quan.QuanForum;
import com.nordevan.lgd.quan.QuanStart;
import com.nordevan.lgd.quan.R;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Writing a post: the text is sent and the forum then lists it. */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    @Test
    public void postsTheTextToTheForum() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/weibo/post", "");
        ((EditText) screen.activity.findViewById(R.id.et_content)).setText("周五收盘前减仓一半。");
        screen.activity.findViewById(R.id.tv_post).performClick();
        Host.settle(2000);
        String listed = QuanForum.get("action=userFeed&id=10001").toString();
        assertTrue(listed, listed.contains("周五收盘前减仓一半。"));
    }
}
