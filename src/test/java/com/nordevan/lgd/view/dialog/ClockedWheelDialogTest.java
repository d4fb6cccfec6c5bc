/*
 * Shows a ClockedWheelDialog for one calendar item whose publish time is 24 hours from now, then
 * presses add and, in the first test, delete. With calendar read and write granted, add must show
 * the reminder list; delete must hide it and leave the Reminders table empty. With no permission
 * granted, add must toast the no-permission text and close the latest dialog. Every click is
 * followed by Host.settle, giving the dialog's work time to finish before anything is checked.
 */
package com.nordevan.lgd.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A calendar row's reminder popup (calendar permission allowed): a reminder added is listed, and can be deleted, which
 * takes it out of the device's calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockedWheelDialogTest {

    @Test
    public void aReminderAddedIsListedAndCanBeDeleted() throws Exception {
        Host.open("/app/AddShortcutActivity", "type:int=1;ukey=flash1"); // the app's push float reads its top screen
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both calendar permissions are granted on the application before the dialog is shown. The
        // second test leaves this out, so its add runs without them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ClockedWheelDialog dialog = new ClockedWheelDialog(activity);
        dialog.setContent("德国12月ZEW经济景气指数");
        dialog.setItemId("9002");
        // 86_400_000 ms is one day, so the publish time lies in the future. It is passed as
        // yyyy-MM-dd HH:mm text in the default locale.
        dialog.setPublishTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis() + 86_400_000L)));
        dialog.show();
        Host.settle(500);

        activity.findViewById(R.id.iv_add).performClick();
        Host.settle(2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remind_list_container).getVisibility());

        activity.findViewById(R.id.tv_delete).performClick();
        Host.settle(2000);
        assertEquals(View.GONE, activity.findViewById(R.id.remind_list_container).getVisibility());
        // The query takes every reminder with no selection. Zero rows means delete removed the row
        // from the calendar provider, not only from the list.
        Cursor reminders = activity.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI, null, null, null, null);
        assertEquals(0, reminders.getCount());
    }

    @Test
    public void aReminderThatCannotBeWrittenClosesTheLoadingAndSaysWhy() throws Exception {
        Host.open("/app/AddShortcutActivity", "type:int=1;ukey=flash1"); // the app's push float reads its top screen
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClockedWheelDialog dialog = new ClockedWheelDialog(activity);
        dialog.setContent("德国12月ZEW经济景气指数");
        dialog.setItemId("9002");
        dialog.setPublishTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis() + 86_400_000L)));
        dialog.show();
        Host.settle(500);

        activity.findViewById(R.id.iv_add).performClick();
        Host.settle(2000);

        // ShadowToast keeps the text of the latest toast, and the most recently created dialog
        // must no longer be showing.
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
