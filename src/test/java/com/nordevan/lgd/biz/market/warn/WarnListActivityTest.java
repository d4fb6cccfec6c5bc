package com.nordevan.lgd.biz.market.warn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The price-warning list opens as the program opens it. */
@RunWith(RobolectricTestRunner.class)
public class WarnListActivityTest {

    @Test
    public void opensWithItsTitle() throws Exception {
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.market.warn.WarnListActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("预警列表"));
    }
}
