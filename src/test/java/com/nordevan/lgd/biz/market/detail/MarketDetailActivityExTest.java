package com.nordevan.lgd.biz.market.detail;

import com.nordevan.lgd.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The second detail route starts the screen with the instrument; its view methods are empty as written, so it
 * shows its back bar only, and back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketDetailActivityExTest {

    @Test
    public void theRouteOpensItAndBackClosesIt() throws Exception {
        Host.Screen screen = Host.open("/kline/MarketDetailActivityEx", "code=XAUUSD;exchange=GOODS");
        assertTrue(screen.activity instanceof MarketDetailActivityEx);
        assertEquals("XAUUSD", screen.activity.getIntent().getStringExtra("code"));
        assertFalse(screen.activity.isFinishing());
        screen.activity.findViewById(R.id.tv_actionbar_back).performClick();
        assertTrue(screen.activity.isFinishing());
    }
}
