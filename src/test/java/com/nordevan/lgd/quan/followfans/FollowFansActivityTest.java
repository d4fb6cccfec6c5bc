package com.nordevan.lgd.quan.followfans;

import com.nordevan.lgd.quan.QuanStart;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The list of whom a user follows: each row shows the nick and the follow state. */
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
}
