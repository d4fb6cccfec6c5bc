/*
 * Shows a CalendarDialog built with 15 March 2024 as its initial date and collects every date it
 * reports. A date is tagged " today" when the listener's flag is set. The same dialog is shown
 * twice, and the selector found after the first show is reused for the second. Ensure must report
 * the initial date untagged; back-to-today must report the current day tagged.
 */
package com.nordevan.lgd.view.dialog;

import host.Host;
import android.app.Activity;
import android.os.Looper;

import com.nordevan.lgd.view.dateselection.DateSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The calendar page's date popup: "back to today" and "ensure" hand the date to the caller. */
@RunWith(RobolectricTestRunner.class)
public class CalendarDialogTest {

    @Test
    public void ensureReportsTheInitialDateAndBackToTodayReportsToday() throws Exception {
        Host.open("/app/AddShortcutActivity", "type:int=1;ukey=flash1"); // the app's push float reads its top screen
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        final List<String> picked = new ArrayList<>();
        CalendarDialog dialog = new CalendarDialog.Builder(activity).setInitialDate(day.parse("2024-03-15")).build();
        dialog.setOnDateSelectedListener(new CalendarDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date, boolean today) {
                picked.add(day.format(date) + (today ? " today" : ""));
            }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The selector is found from the activity by id after the looper has run the show.
        DateSelector selector = activity.findViewById(R.id.date_selector);

        // The ensure and back_today ids come from the dateselection module's R, not this
        // package's.
        selector.findViewById(com.nordevan.lgd.view.dateselection.R.id.ensure).performClick();
        assertEquals("2024-03-15", picked.get(0));

        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        selector.findViewById(com.nordevan.lgd.view.dateselection.R.id.back_today).performClick();
        // new Date() is formatted with the same China-locale pattern, so the dialog must report
        // the device's current day and set the today flag.
        assertEquals(day.format(new Date()) + " today", picked.get(1));
    }
}
