/*
 * Drives three community chat screens through Host as a signed-in user, and checks both what each
 * screen shows and what the chat backend reports after a tap. signInApp logs in over HTTP, stores
 * the uid and token in SpHelper for the screens to use, and returns the token. call sends requests
 * with that token on the app's own OkHttp client, so each test can compare a UI action with server
 * state. Every test signs in before it opens its screen, and the blacklist test blocks a user
 * through the API first so the list has a row.
 */
package com.nordevan.lgd.biz.quan;

import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.SpHelper;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chat lists of the community: friend requests, the blacklist and the archived chats with strangers, a row pinned from its swipe menu. */
@RunWith(RobolectricTestRunner.class)
public class ChatListsTest {
    /**
     * Base of the chat backend; each test appends a path such as user/apply_list and passes the
     * result to call.
     */
    private static final String CHAT = "https://api-chat-server.app.example/";

    @Test
    public void newFriendsListsTheRequestAndRefusesIt() throws Exception {
        // The token is kept so the backend can be queried after the click, as the same user the
        // screen acts for.
        String token = signInApp();
        Host.Screen screen = Host.open("/app/NewFriendsActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("你好，想和你交流一下行情"));

        RecyclerView list = (RecyclerView) screen.activity.findViewById(R.id.recycler_view);
        // Refuses through the first laid-out row of the list; the asserted greeting is expected to
        // belong to that row.
        list.getChildAt(0).findViewById(R.id.tv_disagree).performClick();
        Host.settle(1500);
        assertTrue(screen.texts().toString(), screen.texts().contains("已拒绝"));
        // After the refusal, the first entry of the apply list must carry status 2, and the unread
        // counter for applications must fall to 0.
        JsonObject apply = call(CHAT + "user/apply_list", token, null).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(2, apply.get("status").getAsInt());
        assertEquals(0, call(CHAT + "chat/unread_count", token, null).getAsJsonObject("data").get("apply").getAsInt());
    }

    @Test
    public void blacklistListsBlockedUsersAndTakesThemOff() throws Exception {
        String token = signInApp();
        // Blocking uid 10003 through the API puts one entry on the blacklist; the screen is then
        // expected to show it as 星辰小编.
        JsonObject block = new JsonObject();
        block.addProperty("uid", 10003);
        block.addProperty("block", 1);
        call(CHAT + "user/block_user", token, block);
        Host.Screen screen = Host.open("/app/BlacklistActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("星辰小编"));

        RecyclerView list = (RecyclerView) screen.activity.findViewById(R.id.recycler_view);
        list.getChildAt(0).findViewById(R.id.tv_un_blacklist).performClick();
        Host.settle(1500);
        // An empty block_list shows that the click removed the one entry this test added.
        assertEquals(0, call(CHAT + "user/block_list", token, null).getAsJsonArray("data").size());
    }

    @Test
    public void archivedShowsOnlyChatsWithStrangers() throws Exception {
        // The token is not needed here, but the screen still needs the signed-in state that
        // signInApp stores.
        signInApp();
        Host.Screen screen = Host.open("/app/ChatArchivedActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("欢迎关注社区的每日精选。"));
        assertFalse(screen.texts().contains("我觉得还会震荡一阵。"));

        // a row shows its content across the list; dragged left it shows 置顶, which pins the chat
        RecyclerView list = (RecyclerView) screen.activity.findViewById(R.id.recycler_view);
        View row = list.getChildAt(0);
        // The body view spans the whole list width, so the swipe menu starts outside the visible
        // area.
        assertEquals(list.getWidth(), row.findViewById(R.id.body_view).getWidth());
        // Sends one swipe along y = 50: ACTION_DOWN at x = 600, then ACTION_MOVE at 550, 500 and
        // so on down to 250, then ACTION_UP at 200. That is nine events and a 400 px drag to the
        // left.
        for (int x = 600, a = MotionEvent.ACTION_DOWN; x >= 200; x -= 50, a = x > 200 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), a, x, 50, 0));
        }
        Host.settle(500);
        // A positive scrollX means the row stayed scrolled open and its menu is revealed.
        assertTrue(row.getScrollX() > 0);
        row.findViewById(R.id.pin_view).performClick();
        Host.settle(1500);
        // Once the chat is pinned, its menu label reads 取消置顶 in place of 置顶.
        assertTrue(screen.texts().toString(), screen.texts().contains("取消置顶"));
    }

    /**
     * Logs in, saves uid 10001 and the returned token in SpHelper, and waits through Host.settle
     * before returning the token. Later screens and calls depend on this stored state.
     */
    private static String signInApp() throws Exception {
        // The password is sent as an MD5 hex string. A BigInteger with signum 1 stays positive,
        // and %032x pads it back to 32 lowercase digits when the digest begins with zero bytes.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("abc12345".getBytes("UTF-8"))));
        JsonObject body = new JsonObject();
        body.addProperty("mobile", "13800138000");
        body.addProperty("password", md5);
        // The login request carries no x-token header, and the token is read from data.token of
        // the reply.
        String token = call("https://api-ucenter.app.example/login", null, body).getAsJsonObject("data").get("token").getAsString();
        SpHelper.getInstance().putInt("loginUid", 10001);
        SpHelper.getInstance().putString("loginToken", token);
        Host.settle(1000);
        return token;
    }

    /**
     * Adds the x-token header only when a token is given, and sends the body as a JSON POST only
     * when one is given; otherwise OkHttp's default GET is used. The call runs synchronously on
     * the app's client, and the response body is parsed as a JSON object.
     */
    private static JsonObject call(String url, String token, JsonObject body) throws Exception {
        Request.Builder b = new Request.Builder().url(url);
        if (token != null) {
            b.header("x-token", token);
        }
        if (body != null) {
            b.post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        }
        // try-with-resources closes the Response after the body has been read into a string.
        try (Response r = RetrofitClient.getInstance().getOkHttpClient().newCall(b.build()).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }
}
