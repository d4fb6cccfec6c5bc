package com.nordevan.lgd.biz.floatwindow;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nordevan.lgd.biz.MainActivity;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.bean.FloatWindowBean;
import com.nordevan.lgd.biz.flash.detail.LiveCardActivity;
import com.nordevan.lgd.biz.floatwindow.store.FloatWindowStore;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The quote float window: a VIP user's (set by the test) watched code gets its opportunity value from
 * the quote socket's stock watch once the main screen shows the window, a small card beside which the
 * flash list takes taps.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {

    @Test
    public void aWatchedCodeGetsItsOpportunityFromTheQuoteSocket() throws Exception {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        SpHelper.getInstance().putString("loginToken", "token-of-a-test-user");
        SpHelper.getInstance().putInt("userVipStatus", 1);
        FloatWindowBean gold = new FloatWindowBean();
        gold.setTitle("现货黄金");
        gold.setType("1");
        gold.setAlias_symbol("XAUUSD");
        gold.setValue(-1);
        FloatWindowStore.saveList(Collections.singletonList(gold));
        // the splash's config load stores the servers before the main screen starts the socket
        SpHelper.getInstance().putString("socketServer", new String(Files.readAllBytes(
                Paths.get(System.getProperty("backend.data"), "base", "server.json")), StandardCharsets.UTF_8));
        Host.Screen main = Host.open(MainActivity.class.getName(), "");
        for (int i = 0; i < 100 && FloatWindowStore.getVisibleList().get(0).getValue() < 0; i++) {
            Host.settle(100);
        }
        int value = FloatWindowStore.getVisibleList().get(0).getValue();
        assertTrue(String.valueOf(value), value >= 0 && value <= 100);
        // the float is a small card at the screen's edge: a tap on the flash list beside it opens the flash
        View decor = main.activity.getWindow().getDecorView();
        View card = main.activity.findViewById(R.id.float_window_vip);
        assertTrue(card.getWidth() + "x" + card.getHeight(), card.isShown() && card.getWidth() < decor.getWidth() / 4);
        int[] at = new int[2];
        Host.shown(decor, "现货黄金日内涨幅扩大至0.8%，报2680.50美元/盎司。").getLocationOnScreen(at);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen started on its own is not the tap's
        }
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20, 0));
        Host.settle(500);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveCardActivity.class.getName(), started.getComponent().getClassName());
    }
}
