package com.nordevan.lgd.splash.receiver;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The manifest registers the receiver for connectivity changes. A change that finds the network up
 * reaches it; it only unregisters what it marked registered itself, so a receiver the ad service
 * registered stays for the service to take off in its onDestroy.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {

    @Test
    public void connectivityChangeLeavesTheServicesRegistration() {
        Application app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(ConnectionChangeReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(change, 0).get(0).activityInfo.name);
        ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(change);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == receiver));
        app.unregisterReceiver(receiver);
    }
}
