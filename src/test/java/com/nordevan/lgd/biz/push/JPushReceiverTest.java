package com.nordevan.lgd.biz.push;

import com.nordevan.lgd.biz.bean.PrefKeys;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The push receiver keeps the push service's current registration id (the stand-in has none yet)
 * whenever the service registers or connects, over whatever was kept before.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    @Test
    public void keepsTheServicesRegistrationId() {
        JPushReceiver receiver = new JPushReceiver();
        SpHelper.getInstance().putString(PrefKeys.jpushRegIdKey, "old-id");
        receiver.onRegister(RuntimeEnvironment.getApplication(), "id-from-callback");
        assertEquals("", SpHelper.getInstance().getString(PrefKeys.jpushRegIdKey, "unset"));

        SpHelper.getInstance().putString(PrefKeys.jpushRegIdKey, "old-id");
        receiver.onConnected(RuntimeEnvironment.getApplication(), true);
        assertEquals("", SpHelper.getInstance().getString(PrefKeys.jpushRegIdKey, "unset"));
    }
}
