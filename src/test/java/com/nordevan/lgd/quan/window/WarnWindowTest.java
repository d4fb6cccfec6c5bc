/*
 * Opens the main feed on a fixed 360x720dp screen and clicks the first visible report icon, which
 * brings up the report dialog that ShadowDialog returns as latest. One test checks a reason tag
 * and presses OK, expecting a success toast. The other presses OK with no tag picked and expects
 * the dialog to stay open.
 */
package com.nordevan.lgd.quan.window;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevan.lgd.quan.QuanStart;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.view.taggroup.TagGroup;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A post's report: the user picks a reason from the forum's list and sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class WarnWindowTest {

    @Test
    public void aReasonIsPickedAndTheReportSent() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/weibo/main", "");
        // shown returns a matching view only if it is visible. A null here means no report icon is
        // visible, and the click throws a NullPointerException.
        shown(screen.activity.getWindow().getDecorView(), R.id.iv_warn).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TagGroup reasons = dialog.findViewById(R.id.tg_tags);
        reasons.getChildAt(0).performClick();
        assertEquals(0, reasons.getCheckedTagIndex());
        dialog.findViewById(R.id.tv_ok).performClick();
        Host.settle(1500);
        // The cast only holds if the toast's view is itself a TextView.
        assertEquals("举报成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void okWithoutAReasonKeepsTheWindowOpen() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/weibo/main", "");
        shown(screen.activity.getWindow().getDecorView(), R.id.iv_warn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().findViewById(R.id.tv_ok).performClick();
        Host.settle(1500);
        assertTrue(dialog.isShowing());
    }

    /**
     * Depth-first search from v that returns the first view with the id whose chain up to v is
     * shown. A view that is not shown ends the search of its whole subtree, since isShown is then
     * false for all its descendants too.
     */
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
}
