/*
 * Runs one chat exchange between the app, signed in as uid 10001 through ChatUsers.signInApp, and
 * a second client, signed in as uid 10002 through ChatUsers.signIn. The test opens the chat screen
 * for 10002 by route and checks the history, the title bar layout and the settings tap, then types
 * and sends a message. The helpers startChat and contents act as the other user against the chat
 * server's HTTP endpoints: they read that message back and send a reply, which must then show on
 * the app's screen. Each step waits with Host.settle before it asserts, because sends and socket
 * pushes arrive after the call returns.
 */
package com.nordevan.lgd.biz.chat;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A private chat shows its history, sends what is typed, and shows what the other user sends over the chat socket. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatActivityTest {
    /**
     * This is the base path of the chat endpoints; start_chat, chat_detail and send_msg are
     * appended to it.
     */
    private static final String CHAT = "https://api-chat-server.app.example/chat/";

    @Test
    public void showsHistorySendsAndReceives() throws Exception {
        ChatUsers.signInApp();
        Host.settle(1500); // the chat socket connects once a token is stored
        // The history assertion depends on the server already holding this line in the chat
        // between 10001 and 10002.
        Host.Screen screen = Host.open("/app/PrivateChatActivity", "targetUserId=10002");
        assertTrue(screen.texts().toString(), screen.texts().contains("今天的黄金走势你怎么看？"));
        // the title bar sits below the status bar's space, with a back arrow and a settings button whose finger tap
        // opens the chat's settings
        TitleBar title = screen.activity.findViewById(R.id.title_bar);
        android.content.res.Resources system = android.content.res.Resources.getSystem();
        // The title bar's top must equal the platform's status_bar_height dimension, which is
        // looked up by name in the android package.
        assertEquals(system.getDimensionPixelSize(system.getIdentifier("status_bar_height", "dimen", "android")), title.getTop());
        assertNotNull(title.getLeftImageView().getDrawable());
        // Index 0 of getCompoundDrawables is the start-side drawable, so the settings text must
        // carry an icon on that side.
        assertNotNull(title.getRightTitleView().getCompoundDrawables()[0]);
        Host.tap(title.getRightTitleView());
        // The started activity is read from this activity's shadow, so the settings screen must be
        // started from this activity.
        assertEquals(PrivateChatSettingsActivity.class.getName(), shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());

        EditText input = (EditText) screen.activity.findViewById(R.id.et_message);
        input.setText("明天见");
        screen.activity.findViewById(R.id.send_view).performClick();
        Host.settle(2000);
        String friend = ChatUsers.signIn(ChatUsers.FRIEND_MOBILE, ChatUsers.FRIEND_PASSWORD);
        // Acting as 10002, the friend starts a chat toward 10001 and gets back the channel id,
        // which it then uses both to read the history and to send.
        int channel = startChat(friend, "10001");
        assertTrue(contents(friend, channel).contains("明天见"));

        JsonObject reply = new JsonObject();
        reply.addProperty("p_channel_id", channel);
        reply.addProperty("type", "Text");
        reply.addProperty("content", "收到，明天聊");
        ChatUsers.call(CHAT + "send_msg", friend, reply);
        // The reply goes only to the server; the app receives it over its chat socket, so this
        // wait must cover the push.
        Host.settle(3000);
        assertTrue(screen.texts().toString(), screen.texts().contains("收到，明天聊"));
    }

    /**
     * Posts to_uid to start_chat as the token's user and returns data.id from the reply as an int;
     * a reply without data throws.
     */
    private static int startChat(String token, String uid) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("to_uid", uid);
        return ChatUsers.call(CHAT + "start_chat", token, body).getAsJsonObject("data").get("id").getAsInt();
    }

    /**
     * Sends the channel id as a string here, while send_msg above gets it as a number, and
     * collects each message's content field in the order the server returns them.
     */
    private static List<String> contents(String token, int channel) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("p_channel_id", String.valueOf(channel));
        JsonArray list = ChatUsers.call(CHAT + "chat_detail", token, body).getAsJsonArray("data");
        List<String> out = new ArrayList<>();
        for (JsonElement e : list) {
            out.add(e.getAsJsonObject().get("content").getAsString());
        }
        return out;
    }
}
