package com.nordevan.lgd.biz.market.warn;

import com.nordevan.lgd.biz.market.MarketTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The warning page with its price and K-line tabs. */
@RunWith(RobolectricTestRunner.class)
public class AddWarnActivityTest {

    @Test
    public void opensForAnInstrument() throws Exception {
        MarketTestSupport.startApp();
        MarketTestSupport.connectQuotes();
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.market.warn.AddWarnActivity",
                "code=XAUUSD.FX;d:int=2");
        assertTrue(screen.texts().toString(), screen.texts().contains("价格预警"));
        assertTrue(screen.texts().toString(), screen.texts().contains("时间预警"));
    }
}
