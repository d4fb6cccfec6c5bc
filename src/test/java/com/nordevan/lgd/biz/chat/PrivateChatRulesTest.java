/*
 * Checks the chat's relation and delivery rules against the server, plus one rule of the in-memory
 * message list. The server tests sign the app in as uid 10001 with ChatUsers.signInApp, open the
 * chat screen by route for another uid and act on it. They then read the outcome either from the
 * screen or from the server through ChatUsers.call. The list test builds a ChatList directly and
 * appends a page that repeats a message. Server state such as friendships and blocks is shared by
 * the tests.
 */
package com.nordevan.lgd.biz.chat;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.chat.bean.ChatList;
import com.nordevan.lgd.biz.chat.bean.ChatMessage;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat's rules: a stranger's friend request is answered in the chat; a message to someone who blocked you fails and says why. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatRulesTest {
    /**
     * This is the base of the chat server; the paths below add their own user/ prefix.
     */
    private static final String CHAT = "https://api-chat-server.app.example/";

    @Test
    public void aStrangersRequestIsAcceptedInTheChat() throws Exception {
        String token = ChatUsers.signInApp();
        Host.settle(1500);
        Host.Screen screen = Host.open("/app/PrivateChatActivity", "targetUserId=10003");
        // 10003 is expected to have a pending friend request to 10001, so the chat shows the
        // request banner.
        assertTrue(screen.texts().toString(), screen.texts().contains("对方请求添加您为好友"));

        screen.activity.findViewById(R.id.tv_agree).performClick();
        Host.settle(2000);
        // The friends list is fetched with the app's token and matched as raw JSON text, so the
        // accepted user's nickname must appear in it.
        assertTrue(ChatUsers.call(CHAT + "user/friends", token, null).toString().contains("星辰小编"));
        // Accepting the request also hides the relation bar.
        assertEquals(View.GONE, screen.activity.findViewById(R.id.vg_relation).getVisibility());
    }

    @Test
    public void aFriendRequestFromTheChatReachesTheOtherUser() throws Exception {
        String token = ChatUsers.signInApp();
        Host.settle(1500);
        Host.Screen screen = Host.open("/app/PrivateChatActivity", "targetUserId=21");

        // The presenter is built directly on the activity, which must implement
        // ChatContract.ChatView; the third argument is passed empty.
        new ChatHistoryPresenterImpl((ChatContract.ChatView) screen.activity).applyFriendRequest("21", "你好，交个朋友", "");
        Host.settle(1500);
        String status = ChatUsers.call(CHAT + "user/f_apply_status?uid=21", token, null).toString();
        // The match is on serialized Gson text, which puts no space after the colon, so to_uid
        // must be the number 21, not a string.
        assertTrue(status, status.contains("\"to_uid\":21"));
    }

    @Test
    public void aPageAddedAtTheEndKeepsAMessageItRepeatsOnce() {
        ChatList list = new ChatList();
        list.add(message(1, "2026-12-12 10:00:00"));
        list.add(message(2, "2026-12-12 10:02:00"));
        // Worked case: the list holds ids 1 and 2, and the page holding 2 and 3 is inserted at
        // index 2, the end. The repeated 2, with the same id and time, is dropped, which leaves
        // ids 1, 2 and 3: the size is 3 and index 2 holds id 3.
        list.addAll(list.size(), Arrays.asList(message(2, "2026-12-12 10:02:00"), message(3, "2026-12-12 10:05:00")));
        assertEquals(3, list.size());
        assertEquals(Integer.valueOf(3), list.get(2).getId());
    }

    private static ChatMessage message(int id, String time) {
        ChatMessage message = new ChatMessage();
        message.setId(id);
        message.setCreate_time(time);
        return message;
    }

    @Test
    public void aMessageToSomeoneWhoBlockedYouFails() throws Exception {
        String friend = ChatUsers.signIn(ChatUsers.FRIEND_MOBILE, ChatUsers.FRIEND_PASSWORD);
        ChatUsers.signInApp(); // last, so the app's calls are its own whichever test ran before
        JsonObject block = new JsonObject();
        block.addProperty("uid", 10001);
        block.addProperty("block", 1);
        // The friend, 10002, blocks uid 10001 with block set to 1 before the app opens the chat.
        ChatUsers.call(CHAT + "user/block_user", friend, block);
        Host.settle(1500);
        Host.Screen screen = Host.open("/app/PrivateChatActivity", "targetUserId=10002");

        ((EditText) screen.activity.findViewById(R.id.et_message)).setText("在吗？");
        screen.activity.findViewById(R.id.send_view).performClick();
        Host.settle(2500);
        // The send must produce the server's reason on screen, not just leave the message
        // undelivered.
        assertTrue(screen.texts().toString(), screen.texts().contains("对方已将你拉黑，消息无法送达"));
    }
}
