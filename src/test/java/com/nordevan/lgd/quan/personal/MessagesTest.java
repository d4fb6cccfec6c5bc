package com.nordevan.lgd.quan.personal;

import com.nordevan.lgd.quan.QuanStart;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The community messages: the menu, a message box (replies) and the notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void menuShowsTheLatestReply() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/quan/MsgMenuActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("我的消息"));
        assertTrue(screen.texts().toString(), screen.texts().toString().contains("关注一下美元指数。"));
    }

    @Test
    public void boxListsMyReplies() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("com.nordevan.lgd.quan.personal.MsgBoxActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("关注一下美元指数。"));
    }

    @Test
    public void notificationsOpen() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("com.nordevan.lgd.quan.notify.NotifyActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("通知"));
    }
}
