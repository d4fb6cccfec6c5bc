/*
 * Builds the settings screen of the chat between 10001 and 10002 without Host.open. It signs the
 * app in, initialises the router, fetches the chat's start data from start_chat and parses it with
 * Gson into a ChatStartInfo, which goes into the intent as the info extra. The test then checks
 * which friend rows are visible, and that tapping the user row starts the user-info screen for
 * 10002.
 */
package com.nordevan.lgd.biz.chat;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.chat.bean.ChatStartInfo;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The chat settings of a friend's chat: its friend state shows, and the user row opens the friend's page. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatSettingsActivityTest {

    @Test
    public void showsFriendStateAndOpensTheUser() throws Exception {
        String token = ChatUsers.signInApp();
        // The router is initialised here because the activity is built with
        // Robolectric.buildActivity instead of through Host.open.
        Host.initRouter(RuntimeEnvironment.getApplication());
        JsonObject body = new JsonObject();
        body.addProperty("to_uid", "10002");
        JsonObject data = ChatUsers.call("https://api-chat-server.app.example/chat/start_chat", token, body).getAsJsonObject("data");
        // The server's data object must map field by field onto ChatStartInfo, or the screen gets
        // an incomplete info extra.
        ChatStartInfo info = new Gson().fromJson(data, ChatStartInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateChatSettingsActivity.class).putExtra("info", info);
        PrivateChatSettingsActivity activity = Robolectric.buildActivity(PrivateChatSettingsActivity.class, intent).setup().get();
        Host.settle(1000);
        // a friend: no "add friend", the "remove friend" row instead
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.tv_add).getVisibility());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.tv_delete).getVisibility());

        activity.findViewById(R.id.user_info_view).performClick();
        Host.settle(1000);
        // The started intent is read from the application's shadow, not from the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.nordevan.lgd.quan.userinfo.UserInfoActivity", next.getComponent().getClassName());
        // The uid must be put as a String extra; getStringExtra returns null for an int extra.
        assertEquals("10002", next.getStringExtra("uid"));
    }
}
