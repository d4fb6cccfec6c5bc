package com.nordevan.lgd.quan.followfans;

import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.quan.QuanStart;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The list of whom a user follows: each row shows the nick and the follow state; on a first start a list waits for the server the main screen picks. */
@RunWith(RobolectricTestRunner.class)
public class FollowFansActivityTest {

    @Test
    public void listsWhomTheUserFollows() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("com.nordevan.lgd.quan.followfans.FollowFansActivity", "title=关注;type:int=1;uid=10001");
        Host.settle(1500);
        assertTrue(screen.texts().toString(), screen.texts().contains("行情观察员"));
        assertTrue(screen.texts().toString(), screen.texts().contains("已关注"));
    }

    @Test
    public void listsTheFansOnAFirstStartOnceTheMainScreenPicksAServer() throws Exception {
        // signed in, no server list or server stored yet: the list waits for the main screen's pick
        SpHelper.getInstance().putInt("loginUid", 10001);
        SpHelper.getInstance().putString("loginSid", QuanStart.SID);
        Host.Screen screen = Host.open("com.nordevan.lgd.quan.followfans.FollowFansActivity", "title=行情观察员的粉丝;type:int=2;uid=10002");
        Host.open("/app/MainActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("示例网友"));
    }
}
