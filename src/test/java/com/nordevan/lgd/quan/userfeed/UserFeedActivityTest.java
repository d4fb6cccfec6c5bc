/*
 * Opens a user's post page by route with uid=10002 and waits for its data. It then checks the
 * nickname view and that one known post is among the screen's texts.
 */
package com.nordevan.lgd.quan.userfeed;

import android.widget.TextView;

import com.nordevan.lgd.quan.QuanStart;
import com.nordevan.lgd.quan.R;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user's own posts page names the user and lists what that user wrote. */
@RunWith(RobolectricTestRunner.class)
public class UserFeedActivityTest {

    @Test
    public void listsTheUsersPosts() throws Exception {
        QuanStart.signedIn();
        // The nickname and post asserted below are tied to uid 10002, so changing the id changes
        // both expectations.
        Host.Screen screen = Host.open("/quan/UserFeedActivity", "uid=10002");
        Host.settle(1500);
        assertEquals("行情观察员", ((TextView) screen.activity.findViewById(R.id.tv_nick)).getText().toString());
        assertTrue(screen.texts().toString(), screen.texts().toString().contains("今晚非农数据公布，黄金波动可能加大。"));
    }
}
