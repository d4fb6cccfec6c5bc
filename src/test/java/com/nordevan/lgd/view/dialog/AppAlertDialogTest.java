/*
 * Builds an AppAlertDialog through its builder on a FragmentActivity, shows it and runs the main
 * looper so the dialog's views exist before they are read. Clicking the positive view must call
 * the callback exactly once, with a view whose text is the positive text. After the click the
 * dialog must no longer be added.
 */
package com.nordevan.lgd.view.dialog;

import host.Host;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The app's alert: it shows the caller's texts, and a button closes it and runs its callback. */
@RunWith(RobolectricTestRunner.class)
public class AppAlertDialogTest {

    @Test
    public void thePositiveButtonClosesTheAlertAndRunsItsCallback() throws Exception {
        Host.open("/app/AddShortcutActivity", "type:int=1;ukey=flash1"); // the app's push float reads its top screen
        // isAdded, checked at the end, is the Fragment check, and the host here is a
        // FragmentActivity.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        AppAlertDialog dialog = new AppAlertDialog.AppAlertDialogBuilder(activity)
                .setTitle("提示")
                .setContent("确定退出直播？")
                .setPositiveText("退出")
                .setPositiveCallback(new AppAlertDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(AppAlertDialog d, TextView view) {
                        // Recording the clicked view's text shows that the callback received the
                        // positive button.
                        calls.add(view.getText().toString());
                    }
                })
                .build()
                .show();
        // Runs the work that show left on the main looper, so contentView is filled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("确定退出直播？", dialog.contentView.getText().toString());

        dialog.positiveView.performClick();
        // The closing that follows the click also runs on the main looper, so isAdded is read only
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, calls.size());
        assertEquals("退出", calls.get(0));
        assertFalse(dialog.isAdded());
    }
}
