package com.nordevan.lgd.quan.followfans;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.quan.QuanStart;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.feed.FeedApiImpl;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The list of whom a user follows: each row shows the nick and the follow state; on a first start a list waits for the server the main screen picks; a pull down reloads it. */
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

    @Test
    public void aPullDownReloadsTheListUnderTheTitle() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("com.nordevan.lgd.quan.followfans.FollowFansActivity", "title=关注;type:int=1;uid=10001");
        View list = screen.activity.findViewById(R.id.rv_follow_fans);
        int[] title = new int[2], at = new int[2];
        screen.activity.findViewById(R.id.tv_title).getLocationInWindow(title);
        list.getLocationInWindow(at);
        assertTrue(title[1] < at[1]);
        new FeedApiImpl().follow("10003", QuanStart.SID).blockingFirst();
        for (int dy = 0, a = MotionEvent.ACTION_DOWN; dy <= 400; dy += 40, a = dy < 400 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), a, at[0] + 50, at[1] + 20 + dy, 0));
            Host.settle(20);
        }
        for (int i = 0; i < 30 && !screen.texts().contains("星辰小编"); i++) Host.settle(100);
        assertTrue(screen.texts().toString(), screen.texts().contains("星辰小编"));
    }
}
