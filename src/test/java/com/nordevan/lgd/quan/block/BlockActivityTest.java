package com.nordevan.lgd.quan.block;

import com.nordevan.lgd.quan.QuanStart;
import com.nordevan.lgd.quan.R;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A post's author blocked from the post's menu is listed on the block list screen, and the feed hides the author's posts. */
@RunWith(RobolectricTestRunner.class)
public class BlockActivityTest {

    @Test
    public void listsBlockedUsers() throws Exception {
        QuanStart.signedIn();
        Host.Screen home = Host.open("/weibo/main", "");
        assertTrue(home.texts().toString(), home.texts().contains("行情观察员"));
        home.activity.findViewById(R.id.iv_menu).performClick();
        home.activity.findViewById(R.id.tv_block).performClick();
        Host.settle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Host.settle(1500);
        Host.Screen screen = Host.open("/quan/BlockActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("行情观察员"));
        assertFalse(Host.open("/weibo/main", "").texts().contains("行情观察员"));
    }
}
