/*
 * Builds Warn objects from hand-filled STWarn records and a MarketDetailItem, then checks the
 * formatted strings and the fields Warn copies.
 */
package com.nordevan.lgd.biz.market.bean;

import com.nordevan.lgd.net.socket.bean.STWarn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** How a price warning from the quote socket is shown in the warning lists. */
@RunWith(RobolectricTestRunner.class)
public class WarnTest {

    @Test
    public void pricesAreUnscaledToTheSymbolsDigitsAndUnsetValuesShowDashes() {
        STWarn raw = new STWarn();
        raw.warnID = 42;
        raw.strCodeMarket = "XAUUSD.GOODS";
        raw.warnMore = 2050500000L;   // 2050.5 scaled by 1,000,000
        raw.warnLess = 0;             // not set
        raw.warnTime = 0;             // never triggered
        // The last argument, 2, becomes decimals and sets the two places in 2050.50.
        MarketDetailItem gold = new MarketDetailItem("现货黄金", "XAUUSD", "GOODS", 2);

        Warn warn = new Warn(raw, gold);

        assertEquals("现货黄金", warn.getName());
        assertEquals("2050.50", warn.getStrWarnMore());
        assertEquals("--", warn.getStrWarnLess());
        assertEquals("--", warn.getStrTime());
        assertEquals(42, warn.warnID);
        assertEquals("XAUUSD.GOODS", warn.strCodeMarket);
        assertEquals(2, warn.decimals);
    }

    @Test
    public void aSymbolWithoutDigitsFormatsToTwoPlacesWithoutTrailingZeros() {
        STWarn raw = new STWarn();
        raw.warnLess = 1500000L;      // 1.5
        // A null digit count gives decimals 0, yet 1,500,000 is still unscaled to 1.5 rather than
        // rounded to a whole number.
        Warn warn = new Warn(raw, new MarketDetailItem("x", "X", "FX", null));
        assertEquals("1.5", warn.getStrWarnLess());
        assertEquals(0, warn.decimals);
    }
}
