/*
 * Drags a laid-out UICandleView sideways with synthetic touch events and counts the calls to its
 * load-more listener. The chart gets 300 candles a minute apart, with index 0 newest, and is laid
 * out at 1080 by 631. drag sends a down, ten evenly spaced moves and an up. The test walks the
 * load-more cycle: one request when the oldest candle is reached, none while loading, another
 * after stopLoadMore, none once isGoogleChannel has been called. It then drags back until the
 * offsets return to zero.
 */
package com.nordevan.lgd.kline.interaction;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.kline.listener.OnDismissListener;
import com.nordevan.lgd.kline.view.UICandleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Dragging the K-line chart: older candles come in from the left, and the oldest asks for more. */
@RunWith(RobolectricTestRunner.class)
public class MoveActionTest {

    /**
     * Incremented by the listener set in chart; JUnit makes a new instance for each test, so it
     * starts at 0.
     */
    private int loads;

    private UICandleView chart(int size) {
        UICandleView view = new UICandleView(RuntimeEnvironment.application, null);
        // The FrameLayout only gives the view a parent; its size comes from the explicit measure
        // and layout calls below.
        new FrameLayout(RuntimeEnvironment.application).addView(view);
        view.setTimeFormat("MM-dd");
        List<OHLCEntity> data = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            OHLCEntity e = new OHLCEntity();
            // Times fall by 60 seconds per index, so index 0 is the newest candle.
            e.setUnixTime(100000 - i * 60);
            e.setOpen(10);
            e.setClose(11);
            e.setHigh(12);
            e.setLow(9);
            data.add(e);
        }
        view.setStickData(data);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(631, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 631);
        view.setOnEventLoadMoreListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                loads++;
            }
        });
        return view;
    }

    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i lies i tenths of the way, so a drag from 100 to 300 advances in steps of 20
            // px.
            view.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 300, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void draggingToTheOldestCandleAsksForMoreOnceUntilLoadingEnds() {
        UICandleView view = chart(300);
        // A 200 px drag to the right brings in older candles without reaching the oldest, so no
        // request is made yet.
        drag(view, 100, 300);
        assertEquals(0, loads);
        assertEquals(true, view.getDataHolder().getLineWidth() > 0); // older candles now at the right edge

        for (int i = 0; i < 40 && loads == 0; i++) {
            // 900 px drags repeat, at most 40 times, until the first request fires.
            drag(view, 100, 1000);
        }
        assertEquals(1, loads);
        drag(view, 100, 1000);
        assertEquals(1, loads);            // still loading: no second request

        view.stopLoadMore();
        drag(view, 100, 1000);
        assertEquals(2, loads);

        view.stopLoadMore();
        view.isGoogleChannel();            // nothing older exists
        drag(view, 100, 1000);
        assertEquals(2, loads);

        // dragging back stops at the newest candle
        for (int i = 0; i < 60; i++) {
            // Sixty 900 px drags to the left bring the view back to the newest candle, where the
            // offsets stop at zero.
            drag(view, 1000, 100);
        }
        // Both getLineWidth and getDpRatio read 0 again once the view is back at the newest end.
        assertEquals(0, view.getDataHolder().getLineWidth());
        assertEquals(0f, view.getDataHolder().getDpRatio(), 0f);
    }
}
