package com.nordevan.lgd.quan.userinfo;

import com.nordevan.lgd.quan.QuanStart;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** A user's page, medal wall, privacy settings and its visibility list. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void showsAnotherUsersPage() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/quan/UserInfoActivity", "uid=10002");
        assertTrue(screen.texts().toString(), screen.texts().contains("行情观察员"));
        assertTrue(screen.texts().toString(), screen.texts().contains("私信"));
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
        Host.Screen list = Host.open("/quan/ListSelectActivity", "");
        assertTrue(list.texts().toString(), list.texts().contains("仅好友可见"));
    }
}
