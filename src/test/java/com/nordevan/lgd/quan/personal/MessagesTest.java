/*
 * Checks the community message screens after signing in. It covers the message menu, the box of
 * the user's replies, the comment box (msgType 3) and the notification list. The comment box must
 * show a reply to the user's comment, and still show it after the post it belongs to has been
 * deleted. Two tests first write data through a ForumApi made by RetrofitClient, blocking on each
 * call so the server holds the data before the screen opens.
 */
package com.nordevan.lgd.quan.personal;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.quan.QuanStart;
import com.nordevan.lgd.quan.api.ForumApi;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** The community messages: the menu, the message boxes (my replies, replies to me) and the notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void menuShowsTheLatestReply() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/quan/MsgMenuActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("我的消息"));
        // The latest reply is matched inside the joined text list, since it may sit within a
        // longer line.
        assertTrue(screen.texts().toString(), screen.texts().toString().contains("关注一下美元指数。"));
    }

    @Test
    public void boxListsMyReplies() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("com.nordevan.lgd.quan.personal.MsgBoxActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("关注一下美元指数。"));
    }

    @Test
    public void commentBoxListsAReplyToMyComment() throws Exception {
        QuanStart.signedIn();
        // 10002 answers 10001's comment on 10002's post
        Map<String, Object> reply = new HashMap<>();
        // item_id and refer_id name post 2 and comment 1, so the reply answers that comment.
        reply.put("item_id", "2");
        reply.put("refer_id", "1");
        reply.put("content", "非农后再看方向。");
        // blockingFirst waits for the response, so the reply exists before MsgBoxActivity loads.
        RetrofitClient.getInstance().create(ForumApi.class).postComment("https://hero1.app.example", "postComment", "standin-sid-10002", reply).blockingFirst();
        // msgType 3 opens the comment box.
        Host.Screen screen = Host.open("com.nordevan.lgd.quan.personal.MsgBoxActivity", "msgType:int=3");
        assertTrue(screen.texts().toString(), screen.texts().contains("非农后再看方向。"));
    }

    @Test
    public void commentBoxListsAReplyWhosePostIsGone() throws Exception {
        QuanStart.signedIn();
        // 10002 answers 10001's comment on a post of 10002's, then deletes the post
        ForumApi api = RetrofitClient.getInstance().create(ForumApi.class);
        Map<String, Object> post = new HashMap<>();
        post.put("content", "明早再看欧元。");
        // Each id created is passed into the next request: the post id goes to the comment, and
        // the comment id goes to the reply.
        String postId = api.postFeed("https://hero1.app.example", "postFeed", "standin-sid-10002", post).blockingFirst().getData().getId();
        Map<String, Object> comment = new HashMap<>();
        comment.put("item_id", postId);
        comment.put("content", "欧元先看1.09。");
        // The comment is made with the signed-in session, so the later reply by 10002 is a reply
        // to this user.
        String commentId = api.postComment("https://hero1.app.example", "postComment", QuanStart.SID, comment).blockingFirst().getData().getId();
        Map<String, Object> reply = new HashMap<>();
        reply.put("item_id", postId);
        reply.put("refer_id", commentId);
        reply.put("content", "帖子删了，这里接着说。");
        api.postComment("https://hero1.app.example", "postComment", "standin-sid-10002", reply).blockingFirst();
        // The removeFeed action deletes the post only after the reply exists, and the box must
        // still list that reply.
        api.fetchStatusSummary("https://hero1.app.example", "removeFeed", "standin-sid-10002", postId).blockingFirst();
        Host.Screen screen = Host.open("com.nordevan.lgd.quan.personal.MsgBoxActivity", "msgType:int=3");
        assertTrue(screen.texts().toString(), screen.texts().contains("帖子删了，这里接着说。"));
    }

    @Test
    public void notificationsListTheNotices() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("com.nordevan.lgd.quan.notify.NotifyActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("通知"));
        assertTrue(screen.texts().toString(), screen.texts().contains("欢迎加入英雄说！发帖前请阅读社区公约。"));
    }
}
