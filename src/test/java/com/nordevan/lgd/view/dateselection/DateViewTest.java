/*
 * Puts a DateView as the whole content of a plain activity. Its locale is fixed to China and its
 * current date to 15 March 2024, and day clicks and month scrolls are logged as strings into
 * events. The view is laid out by hand at 700 by 700 pixels, so the test can aim touches at cells
 * of 100 pixels.
 */
package com.nordevan.lgd.view.dateselection;

import host.Host;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** The calendar of the date selector: months turn, and a tapped cell gives its day. */
@RunWith(RobolectricTestRunner.class)
public class DateViewTest {

    private final List<String> events = new ArrayList<>();
    /**
     * One China-locale pattern parses the start date and formats every reported date, so events
     * compare as plain day strings in the default time zone.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private DateView calendar() throws Exception {
        Host.open("/app/AddShortcutActivity", "type:int=1;ukey=flash1"); // the app's push float reads its top screen
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DateView view = new DateView(activity);
        activity.setContentView(view);
        view.setLocale(TimeZone.getDefault(), Locale.CHINA);
        view.setCurrentDate(day.parse("2024-03-15"));
        view.setListener(new DateView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                events.add("day " + day.format(dateClicked));
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                events.add("month " + day.format(firstDayOfNewMonth));
            }
        });
        // Seven columns of 100 pixels fill the 700-pixel width; the tap below relies on that cell
        // size.
        view.layout(0, 0, 700, 700);
        return view;
    }

    @Test
    public void scrollingMovesAMonthAndReportsItsFirstDay() throws Exception {
        DateView view = calendar();
        // From March, scrollRight reports April (event 0). The first scrollLeft returns to March
        // (event 1, unchecked), and the second reaches February (event 2).
        view.scrollRight();
        view.scrollLeft();
        view.scrollLeft();

        assertEquals("month 2024-04-01", events.get(0));
        assertEquals("month 2024-02-01", events.get(2));
    }

    @Test
    public void aTapOnACellReportsThatDay() throws Exception {
        DateView view = calendar();
        // The first row under the week-day names holds 1 March (a Friday) in the column of its
        // week day, counted from the locale's first day of the week.
        java.util.Calendar first = java.util.Calendar.getInstance(Locale.CHINA);
        // Adding 7 keeps the sum non-negative before the modulo. With Sunday (1) as first day,
        // Friday (6) gives (6 - 1 + 7) % 7 = 5; with Monday (2) as first day, it gives 4.
        int column = (java.util.Calendar.FRIDAY - first.getFirstDayOfWeek() + 7) % 7;
        float cell = 100;
        long t = SystemClock.uptimeMillis();
        // The x coordinate is the centre of that column, and 1.5 cells down is the centre of the
        // second row. DOWN and then UP at the same point 50 ms later make a tap, with meta state
        // 0.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (column + 0.5f) * cell, 1.5f * cell, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, (column + 0.5f) * cell, 1.5f * cell, 0));

        assertEquals("day 2024-03-01", events.get(0));
    }
}
