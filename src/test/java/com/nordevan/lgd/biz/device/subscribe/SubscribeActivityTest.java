package com.nordevan.lgd.biz.device.subscribe;

import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The topic subscription list opens by its route and lists the topics of its category tab. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    @Test
    public void opensByItsRoute() throws Exception {
        SpHelper.getInstance().putString("loginToken", "token-1");
        Host.Screen screen = Host.open("/app/SubscribeActivity", "");
        assertTrue(screen.activity instanceof SubscribeActivity);
        assertFalse(screen.activity.isFinishing());
        assertTrue(screen.texts().toString(), screen.texts().contains("央行动态"));
        assertTrue(screen.texts().toString(), screen.texts().contains("美联储议息"));
    }
}
