package com.nordevan.lgd.quan.window;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevan.lgd.quan.QuanStart;
import com.nordevan.lgd.quan.R;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** A post's menu blocks its writer once the user taps the block dialog's confirm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class QuanWindowTest {

    @Test
    public void blockingAWriterIsConfirmedByATap() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/weibo/main", "");
        shown(screen.activity.getWindow().getDecorView(), R.id.iv_menu).performClick();
        screen.activity.findViewById(R.id.tv_block).performClick();
        Host.settle(500);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog, dialog.findViewById(R.id.tv_confirm));
        Host.settle(1500);
        assertEquals("屏蔽成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    private static View shown(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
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
