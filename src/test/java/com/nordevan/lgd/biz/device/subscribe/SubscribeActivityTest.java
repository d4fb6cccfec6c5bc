package com.nordevan.lgd.biz.device.subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The topic subscription list opens by its route. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    @Test
    public void opensByItsRoute() throws Exception {
        Host.Screen screen = Host.open("/app/SubscribeActivity", "");
        assertTrue(screen.activity instanceof SubscribeActivity);
        assertFalse(screen.activity.isFinishing());
    }
}
