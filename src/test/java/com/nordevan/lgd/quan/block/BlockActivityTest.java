package com.nordevan.lgd.quan.block;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nordevan.lgd.quan.QuanStart;
import com.nordevan.lgd.quan.R;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A post's author blocked from the post's menu (a tap on the dialog's confirm) is listed on the block list screen, and the feed hides the author's posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class BlockActivityTest {

    @Test
    public void listsBlockedUsers() throws Exception {
        QuanStart.signedIn();
        Host.Screen home = Host.open("/weibo/main", "");
        assertTrue(home.texts().toString(), home.texts().contains("行情观察员"));
        home.activity.findViewById(R.id.iv_menu).performClick();
        home.activity.findViewById(R.id.tv_block).performClick();
        Host.settle(500);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog, dialog.findViewById(R.id.tv_confirm));
        Host.settle(1500);
        Host.Screen screen = Host.open("/quan/BlockActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("行情观察员"));
        assertFalse(Host.open("/weibo/main", "").texts().contains("行情观察员"));
    }

    /** A finger's tap on the middle of the view, through the window, as a user gives it. */
    private static void tap(View window, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
