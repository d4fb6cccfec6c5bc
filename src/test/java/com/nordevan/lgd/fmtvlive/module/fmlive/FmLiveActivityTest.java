package com.nordevan.lgd.fmtvlive.module.fmlive;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.module.fmlive.chat.ChatFragment;
import com.nordevan.lgd.fmplayer.FmPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.security.MessageDigest;

import host.Host;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The live radio screen shows the anchor on air and the chat room's history and plays the station; what a user says reaches the room; the programme tab lists the programmes. */
@RunWith(RobolectricTestRunner.class)
public class FmLiveActivityTest {

    /** One screen a test JVM: a second screen opened in the same JVM was seen to lay its chat list out 0 px tall. */
    @Test
    public void showsTheAnchorAndTheChatHistoryAndAMessageSentComesBack() throws Exception {
        signIn("13800138000", "abc12345", 10001);
        Host.Screen screen = Host.open("/fm/live", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("小雨"));
        assertTrue(screen.texts().toString(), screen.texts().contains("关注的，数据前先减仓。"));
        // the play button plays the station's live stream
        screen.activity.findViewById(R.id.iv_play).performClick();
        Host.settle(2000);
        assertTrue(FmPlayerManager.getInstance().isPlaying());

        ChatFragment chat = null;
        for (Fragment f : ((FragmentActivity) screen.activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatFragment) {
                chat = (ChatFragment) f;
            }
        }
        assertTrue(chat != null);
        // no ad: its close mark does not show
        assertFalse(chat.getView().findViewById(R.id.iv_float_ad_close).isShown());
        RecyclerView list = chat.getView().findViewById(R.id.rv_chat);
        say(chat, "今晚的数据大家怎么看？", list, screen);
        say(chat, "我先减仓观望", list, screen);
        // the backdrop above the input closes it
        Host.tap(chat.getView().findViewById(R.id.et_edit));
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        Host.tap(input.findViewById(R.id.bg_view));
        assertFalse(input.isShowing());

        // a speaker's avatar opens the speaker's profile
        list.scrollToPosition(0);
        Host.settle(300);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_avatar).performClick();
        Host.settle(500);
        android.content.Intent profile = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("10002", profile.getStringExtra("uid"));
        assertEquals("行情观察员", profile.getStringExtra("nick"));

        // the programme tab turns the pager to the week's programmes
        screen.activity.findViewById(R.id.rb_program).performClick();
        Host.settle(500);
        assertEquals(2, ((ViewPager) screen.activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(screen.texts().toString(), screen.texts().toString().contains("小雨《财经早报》"));
    }

    /** A finger on the bar under the room opens the input at the bottom; 发送 sends nothing blank, then the line, which comes back into the room. */
    private static void say(ChatFragment chat, String words, RecyclerView list, Host.Screen screen) throws Exception {
        Host.tap(chat.getView().findViewById(R.id.et_edit));
        Dialog input = ShadowDialog.getLatestDialog();
        TextView send = input.findViewById(R.id.btn_send);
        int[] at = new int[2];
        send.getLocationInWindow(at);
        assertTrue(input.isShowing() && "发送".equals(send.getText().toString()) && at[1] > input.getWindow().getDecorView().getHeight() / 2);
        Host.tap(send);
        assertTrue(input.isShowing());
        ((TextView) input.findViewById(R.id.et_edit)).setText(words);
        Host.tap(send);
        assertFalse(input.isShowing());
        Host.settle(2000);
        // the room's new line comes below what is shown: scroll down to it, as the user would
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.settle(500);
        assertTrue(screen.texts().toString(), screen.texts().contains(words));
    }

    /** Signs the app in at the account stand-in, as the login screen would store it. */
    private static void signIn(String mobile, String password, int uid) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("password", String.format("%032x",
                new BigInteger(1, MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8")))));
        Request request = new Request.Builder().url("https://api-ucenter.app.example/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response r = RetrofitClient.getInstance().getOkHttpClient().newCall(request).execute()) {
            JsonObject reply = new JsonParser().parse(r.body().string()).getAsJsonObject();
            SpHelper.getInstance().putInt("loginUid", uid);
            SpHelper.getInstance().putString("loginToken", reply.getAsJsonObject("data").get("token").getAsString());
        }
    }
}
