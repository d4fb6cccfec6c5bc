package com.nordevan.lgd.quan.userinfo;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.quan.QuanForum;
import com.nordevan.lgd.quan.QuanStart;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.api.ForumApi;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A user's page (its liked and commented tabs shown to friends only when so set, its menu offering to unblock a blocked user), medal wall, privacy settings and its visibility list, whose choice is kept. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void showsAnotherUsersPage() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/quan/UserInfoActivity", "uid=10002");
        assertTrue(screen.texts().toString(), screen.texts().contains("行情观察员"));
        assertTrue(screen.texts().toString(), screen.texts().contains("私信"));
        // followed: the label reads on the header's white
        TextView follow = screen.activity.findViewById(R.id.tv_follow);
        assertEquals("已关注", follow.getText().toString());
        assertNotEquals(Color.WHITE, follow.getCurrentTextColor());
        // 10002 shows likes and comments to friends only (仅好友可见): the signed-in user, not followed back, sees neither tab
        Map<String, Object> friendsOnly = new HashMap<>();
        friendsOnly.put("like_privacy", 2);
        friendsOnly.put("comment_privacy", 2);
        RetrofitClient.getInstance().create(ForumApi.class).postForm("https://hero1.app.example/", "userSetting", "standin-sid-10002", friendsOnly).blockingFirst();
        screen = Host.open("/quan/UserInfoActivity", "uid=10002");
        assertFalse(screen.texts().toString(), screen.texts().contains("ta赞过的") || screen.texts().contains("ta评论的"));
        // once 10002 follows back they are friends, and both tabs show
        QuanForum.get("action=follow&sid=standin-sid-10002&id=10001");
        screen = Host.open("/quan/UserInfoActivity", "uid=10002");
        assertTrue(screen.texts().toString(), screen.texts().contains("ta赞过的") && screen.texts().contains("ta评论的"));
        // blocked by the signed-in user, the page's menu offers to unblock
        QuanForum.get("action=ignore&sid=" + QuanStart.SID + "&id=10002");
        screen = Host.open("/quan/UserInfoActivity", "uid=10002");
        screen.activity.findViewById(R.id.iv_titlebar_more).performClick();
        Host.settle(500);
        assertEquals("取消屏蔽", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_block)).getText().toString());
        assertNull(Host.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "屏蔽此人"));
    }

    @Test
    public void showsTheMedalWall() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/quan/WallActivity", "uid=10002");
        assertTrue(screen.texts().toString(), screen.texts().contains("写作达人"));
    }

    @Test
    public void privacySettingsOpenTheVisibilityList() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/quan/PrivacySettingsActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("谁可以赞我"));
        assertEquals("所有人可见", ((TextView) screen.activity.findViewById(R.id.like_value)).getText().toString());
        Host.Screen list = Host.open("/quan/ListSelectActivity", "paramsKey=like_privacy;paramsValue:int=1");
        assertTrue(list.texts().toString(), list.texts().contains("仅好友可见"));

        RecyclerView rows = list.activity.findViewById(R.id.recycler_view);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.settle(1500);
        Host.Screen reopened = Host.open("/quan/PrivacySettingsActivity", "");
        assertEquals("仅好友可见", ((TextView) reopened.activity.findViewById(R.id.like_value)).getText().toString());
    }
}
