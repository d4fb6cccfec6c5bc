/*
 * Opens the warning list with no arguments, and without starting the app or a socket, and checks
 * its title. It then shows ClearInvalidWarnDialog directly through the activity's support fragment
 * manager, checks its question and both buttons, and checks that 取消 (tv_no) closes it.
 */
package com.nordevan.lgd.biz.market.warn;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The price-warning list opens as the program opens it; its 一键清除 dialog reads. */
@RunWith(RobolectricTestRunner.class)
public class WarnListActivityTest {

    @Test
    public void opensWithItsTitle() throws Exception {
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.market.warn.WarnListActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("预警列表"));

        // 一键清除's dialog asks, with 取消 and 确定; 取消 closes it
        ClearInvalidWarnDialog clear = ClearInvalidWarnDialog.newInstance();
        clear.show(((FragmentActivity) screen.activity).getSupportFragmentManager(), "");
        // A DialogFragment's show is committed asynchronously, so the wait lets getDialog() return
        // the created dialog.
        Host.settle(500);
        View box = clear.getDialog().getWindow().getDecorView();
        for (String words : new String[] {"是否清除所有已触发过的预警？", "取消", "确定"}) {
            assertNotNull(words, Host.shown(box, words));
        }
        box.findViewById(com.nordevan.lgd.biz.R.id.tv_no).performClick();
        Host.settle(500);
        // Passes whether the fragment dropped its dialog or only hid it.
        assertFalse(clear.getDialog() != null && clear.getDialog().isShowing());
    }
}
