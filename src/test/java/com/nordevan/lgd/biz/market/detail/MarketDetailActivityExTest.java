package com.nordevan.lgd.biz.market.detail;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The second detail route. Its route starts the screen with the instrument, but the screen as written
 * names no layout (getLayoutId() is 0) and every view method is empty: the base activity's
 * setContentView(0) fails, on a device as here, so it never shows anything. Nothing in the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketDetailActivityExTest {

    @Test
    public void theRouteStartsItButItHasNoLayoutToShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.initRouter(app);
        ARouter.getInstance().build("/kline/MarketDetailActivityEx")
                .withString("code", "XAUUSD").withString("exchange", "FX").navigation(app);
        Intent started = null;
        for (int i = 0; i < 50 && (started = shadowOf(app).getNextStartedActivity()) == null; i++) {
            Host.settle(50);
        }
        assertNotNull(started);
        assertEquals(MarketDetailActivityEx.class.getName(), started.getComponent().getClassName());
        assertEquals("XAUUSD", started.getStringExtra("code"));

        try {
            Robolectric.buildActivity(MarketDetailActivityEx.class, started).setup();
            fail("the screen has a layout now: test what it shows");
        } catch (Resources.NotFoundException expected) {
            // setContentView(0)
        }
    }
}
