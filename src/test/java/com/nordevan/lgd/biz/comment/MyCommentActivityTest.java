package com.nordevan.lgd.biz.comment;

import android.content.Intent;

import com.nordevan.lgd.biz.message.bean.MsgItem;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My comments: a logged-in user is taken to the comment group the backend lists for it, with its
 * categories as tabs; a guest is sent to log in. Either way the screen closes itself. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentActivityTest {

    @Test
    public void opensTheCommentGroupOfTheBackend() throws Exception {
        SpHelper.getInstance().putString("loginToken", "token-1");
        Host.Screen screen = Host.open("/app/MyCommentActivity", "");
        assertEquals(screen.started.toString(), "com.nordevan.lgd.biz.message.fold.FoldMsgActivity", screen.started.get(0));
        Intent fold = screen.startedIntents.get(0);
        assertEquals("评论和回复", fold.getStringExtra("title"));
        ArrayList<MsgItem.CategoryListBean> cates = fold.getParcelableArrayListExtra("cates");
        assertEquals(2, cates.size());
        assertEquals("我的评论", cates.get(1).getName());
        assertTrue(cates.get(1).getSymbol().contains("contents_make_comment"));
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void aGuestIsSentToLogIn() throws Exception {
        Host.Screen screen = Host.open("/app/MyCommentActivity", "");
        assertTrue(screen.started.toString(), screen.started.get(0).endsWith("LoginActivity"));
        assertTrue(screen.activity.isFinishing());
    }
}
