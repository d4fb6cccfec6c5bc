package com.nordevan.lgd.biz.market.search;

import com.nordevan.lgd.biz.market.MarketTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The instrument search opened by its route: the hot list first. */
@RunWith(RobolectricTestRunner.class)
public class MarketSearchActivityTest {

    @Test
    public void showsTheHotList() throws Exception {
        MarketTestSupport.startApp();
        Host.Screen screen = Host.open("/app/MarketSearchActivity", "");
        System.out.println("SEARCH: " + screen.texts());
        assertTrue(screen.texts().toString(), screen.texts().size() > 0);
    }
}
