package com.nordevan.lgd.biz.market.detail;

import com.nordevan.lgd.biz.market.MarketTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The instrument page opened by its route. */
@RunWith(RobolectricTestRunner.class)
public class MarketDetailActivityExTest {

    @Test
    public void opensForAnInstrument() throws Exception {
        MarketTestSupport.startApp();
        MarketTestSupport.connectQuotes();
        Host.Screen screen = Host.open("/kline/MarketDetailActivityEx", "code=XAUUSD;exchange=FX");
        System.out.println("EX: " + screen.texts());
        assertTrue(screen.texts().toString(), screen.texts().size() > 0);
    }
}
