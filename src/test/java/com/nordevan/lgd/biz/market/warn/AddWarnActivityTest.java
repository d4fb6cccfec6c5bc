/*
 * Opens the warning page with the arguments code=XAUUSD.GOODS and d:int=2, after starting the app
 * and connecting the quote socket. It checks the price and time tabs, and checks that 预警列表 at the
 * top right starts WarnListActivity.
 */
package com.nordevan.lgd.biz.market.warn;

import com.nordevan.lgd.biz.market.MarketTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The warning page with its price and K-line tabs. */
@RunWith(RobolectricTestRunner.class)
public class AddWarnActivityTest {

    @Test
    public void opensForAnInstrument() throws Exception {
        MarketTestSupport.startApp();
        MarketTestSupport.connectQuotes();
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.market.warn.AddWarnActivity",
                "code=XAUUSD.GOODS;d:int=2");
        assertTrue(screen.texts().toString(), screen.texts().contains("价格预警"));
        assertTrue(screen.texts().toString(), screen.texts().contains("时间预警"));
        // 预警列表 at the top right opens the warning list
        assertTrue(screen.texts().toString(), screen.texts().contains("预警列表"));
        screen.activity.findViewById(com.nordevan.lgd.biz.R.id.right_title).performClick();
        // getNextStartedActivity reads the intent Robolectric recorded for the click, so the list
        // screen need not actually open.
        assertEquals(WarnListActivity.class.getName(), shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());
    }
}
