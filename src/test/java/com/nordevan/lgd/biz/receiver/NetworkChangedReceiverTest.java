/*
 * Registers NetworkChangedReceiver for connectivity broadcasts and this test as an EventBus
 * subscriber, sends a broadcast, runs the main looper and checks the events it collected. Each
 * NetworkStatusChangedEvent adds its isConnect value to events. So a test counts the events posted
 * and reads whether each one meant connected. @After undoes both registrations, because
 * EventBus.getDefault() outlives a single test instance.
 */
package com.nordevan.lgd.biz.receiver;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nordevan.lgd.biz.bean.NetworkStatusChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The receiver as MainActivity registers it: a connectivity broadcast becomes a network event. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangedReceiverTest {
    /**
     * JUnit creates a new instance for each test, so each test starts with an empty list.
     */
    private final List<Boolean> events = new ArrayList<>();
    private final NetworkChangedReceiver receiver = new NetworkChangedReceiver();
    private Application app;

    /**
     * With no thread mode given, EventBus calls this on the posting thread, here the main looper
     * that runs the receiver.
     */
    @Subscribe
    public void onNetwork(NetworkStatusChangedEvent event) {
        events.add(event.isConnect());
    }

    @Before
    public void register() {
        app = RuntimeEnvironment.getApplication();
        // registered first: the system's sticky broadcast (the connected network) reaches it as it registers
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The subscriber is registered after the receiver, as @Before orders it.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Without these calls, an earlier test's instance would stay subscribed to the shared
        // default bus and receive later tests' events.
        app.unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void lostNetworkIsPostedAsOffline() {
        // A disconnected Wi-Fi NetworkInfo that is not available; the receiver should turn it into
        // one event with isConnect false.
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost));
        // Broadcasts are delivered through the main looper, so it must run idle before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertFalse(events.get(0));
    }

    @Test
    public void broadcastWithoutNetworkInfoPostsNothing() {
        // The intent carries no EXTRA_NETWORK_INFO, and the receiver is expected to post nothing
        // for it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, events.size());
    }
}
