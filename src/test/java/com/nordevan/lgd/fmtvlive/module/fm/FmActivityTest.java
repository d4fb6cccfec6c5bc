package com.nordevan.lgd.fmtvlive.module.fm;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The radio screen opens on its live tab and lists the columns the radio service names, one tab each, and their items
 * several a screen; a programme played shows in the player bar, whose list button opens the play list.
 */
@RunWith(RobolectricTestRunner.class)
public class FmActivityTest {

    @Test
    public void showsTheLiveTabAndTheServedColumns() throws Exception {
        Host.Screen screen = Host.open("/fm/main", "");
        assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("直播", "财经早报", "市场夜话", "有声书")));
        // a column's list shows its items several a screen
        assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("隔夜外盘与今日关注", "原油库存下降")));
        // the live tab's 签到 shows on the screen and opens the sign-in page
        View signIn = Host.shown(screen.activity.getWindow().getDecorView(), "签到");
        int[] at = new int[2];
        signIn.getLocationInWindow(at);
        assertTrue(at[1] + signIn.getHeight() <= screen.activity.getWindow().getDecorView().getHeight());
        // its swipe hint shows a hand
        assertNotNull(((android.widget.ImageView) screen.activity.findViewById(R.id.iv_gesture)).getDrawable());
        click(signIn);
        assertEquals("https://fm.radio.example/fm_sign_in/index.html", org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
        // the title bar sits on top, below the status bar's space, with its back arrow and, on the first page, a share
        // button that shares
        TitleBar title = screen.activity.findViewById(R.id.title_bar);
        android.content.res.Resources system = android.content.res.Resources.getSystem();
        assertEquals(system.getDimensionPixelSize(system.getIdentifier("status_bar_height", "dimen", "android")), title.getTop());
        assertNotNull(title.getLeftImageView().getDrawable());
        assertNotNull(title.getRightTitleView().getCompoundDrawables()[0]);
        click(title.getRightTitleView());
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.nordevan.lgd.jshare.dialog.BottomDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // a finger drag up on the live tab opens the live room
        View decor = screen.activity.getWindow().getDecorView();
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 6 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent event = MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, decor.getWidth() / 2, decor.getHeight() - 20 - 30 * Math.min(i, 5), 0);
            decor.dispatchTouchEvent(event);
            event.recycle();
        }
        android.content.Intent live = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.nordevan.lgd.fmtvlive.module.fmlive.FmLiveActivity.class.getName(), live.getComponent().getClassName());

        // a programme of a column plays in the player bar, which spans the screen
        click(Host.shown(decor, "财经早报"));
        click(Host.shown(decor, "隔夜外盘与今日关注"));
        View bar = screen.activity.findViewById(R.id.play_view);
        assertTrue(bar.isShown());
        assertEquals(decor.getWidth(), bar.getWidth());

        // its list button opens the play list, a programme a line, and 关闭 closes it
        click(screen.activity.findViewById(R.id.iv_expand_list));
        Dialog list = ShadowDialog.getLatestDialog();
        View sheet = list.getWindow().getDecorView();
        assertNotNull(Host.shown(sheet, "隔夜外盘与今日关注"));
        assertNotNull(Host.shown(sheet, "避险情绪回落"));
        click(Host.shown(sheet, "关闭"));
        assertFalse(list.isShowing());
    }

    private static void click(View v) throws Exception {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        Host.settle(1000);
    }
}
