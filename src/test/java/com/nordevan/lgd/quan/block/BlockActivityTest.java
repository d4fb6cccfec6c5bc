package com.nordevan.lgd.quan.block;

import com.nordevan.lgd.quan.QuanForum;
import com.nordevan.lgd.quan.QuanStart;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The block list screen lists the users the signed-in user blocked. */
@RunWith(RobolectricTestRunner.class)
public class BlockActivityTest {

    @Test
    public void listsBlockedUsers() throws Exception {
        QuanStart.signedIn();
        QuanForum.get("action=ignore&sid=" + QuanStart.SID + "&id=10003");
        Host.Screen screen = Host.open("/quan/BlockActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("星辰小编"));
    }
}
