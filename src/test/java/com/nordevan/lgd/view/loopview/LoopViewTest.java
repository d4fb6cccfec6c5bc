/*
 * Drives a LoopView of ten two-digit items inside a bare Robolectric activity by feeding it touch
 * events, then checks where it settles. wheel() builds, measures and lays out the view, and its
 * listener writes each reported index into the shared reported list. drag() moves the view by a
 * number of rows and then pumps the main looper until that list gets an entry.
 */
package com.nordevan.lgd.view.loopview;

import host.Host;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A drag moves the wheel; it settles on the nearest row and reports that row. */
@RunWith(RobolectricTestRunner.class)
public class LoopViewTest {

    /**
     * Written by the listener set in wheel() and polled by the wait loop in drag(). JUnit makes a
     * new test instance for each test, so each test starts with this list empty.
     */
    private final List<Integer> reported = new ArrayList<>();

    private LoopView wheel(boolean loop) throws Exception {
        Host.open("/app/AddShortcutActivity", "type:int=1;ukey=flash1"); // the app's push float reads its top screen
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopView wheel = new LoopView(activity);
        activity.setContentView(wheel);
        wheel.setItems(Arrays.asList("00", "01", "02", "03", "04", "05", "06", "07", "08", "09"));
        wheel.setLoop(loop);
        wheel.setListener(new LoopView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                reported.add(index);
            }
        });
        // The width is fixed at 300 px and the height is left UNSPECIFIED, so the wheel picks its
        // own height. drag() derives its row height from that measured value.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        return wheel;
    }

    /** Drags by rows (positive: up, towards later items) slowly enough not to fling, then waits. */
    private void drag(LoopView wheel, float rows) throws InterruptedException {
        // Treats the measured height as seven rows. If the wheel measured 700 px, a row would be
        // 100 px, and 1.6 rows would be a 160 px upward move.
        float rowHeight = wheel.getMeasuredHeight() / 7f;
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        // The move comes a full second after the down. That keeps the velocity low, so the wheel
        // glides to the nearest row instead of flinging.
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, 1000 - rows * rowHeight, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 1000 - rows * rowHeight, 0));
        long end = System.currentTimeMillis() + 5000;
        // Idling the main looper runs the settle steps the wheel has posted. The loop stops at the
        // first report, or after five seconds with the list still empty, which the assertions then
        // catch.
        while (reported.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aDragSettlesOnTheNearestRow() throws Exception {
        LoopView wheel = wheel(true);
        wheel.setCurrentPosition(2);
        // 2 + 1.6 = 3.6 rows, which rounds to row 4.
        drag(wheel, 1.6f);

        assertEquals(Arrays.asList(4), reported);
        assertEquals(4, wheel.getSelectedItem());
    }

    @Test
    public void aLoopingWheelWrapsPastTheEnd() throws Exception {
        LoopView wheel = wheel(true);
        wheel.setCurrentPosition(8);
        // 8 + 3 = 11, and with ten looping items this wraps to 11 − 10 = 1.
        drag(wheel, 3);

        assertEquals(1, wheel.getSelectedItem());
    }

    @Test
    public void aWheelThatDoesNotLoopStopsAtItsLastItem() throws Exception {
        LoopView wheel = wheel(false);
        wheel.setCurrentPosition(8);
        // Without looping, the same drag towards 11 is held at the last index, 9.
        drag(wheel, 3);

        assertEquals(9, wheel.getSelectedItem());
    }
}
