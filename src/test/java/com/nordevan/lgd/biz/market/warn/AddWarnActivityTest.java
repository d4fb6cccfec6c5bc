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
        System.out.println("ADDWARN: " + screen.texts());
        assertTrue(screen.texts().toString(), screen.texts().size() > 0);
    }
}
