package com.nordevan.lgd.vsplay.module.detail;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The video detail opened on one video id shows that video; its back arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class VSVideoDetailActivityTest {

    @Test
    public void showsTheVideo() throws Exception {
        Host.Screen screen = Host.open("/vsplay/detail", "id=1004");
        Host.settle(2000);
        assertTrue(screen.texts().toString(), screen.texts().contains("三分钟看懂非农数据"));
        // a finger's tap on the back arrow in the top left corner closes it
        float density = screen.activity.getResources().getDisplayMetrics().density;
        View window = screen.activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 22 * density, 46 * density, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 22 * density, 46 * density, 0));
        Host.settle(200);
        assertTrue(screen.activity.isFinishing());
    }
}
