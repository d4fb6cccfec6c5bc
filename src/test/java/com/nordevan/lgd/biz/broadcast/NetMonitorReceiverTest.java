/*
 * Simulates a connection loss in two steps: it sets no active network, then sends a connectivity
 * broadcast to a NetMonitorReceiver registered on the application. It then checks that the latest
 * toast carries the no-network warning.
 */
package com.nordevan.lgd.biz.broadcast;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The receiver as the flash list registers it: with no network a connectivity broadcast warns the user. */
@RunWith(RobolectricTestRunner.class)
public class NetMonitorReceiverTest {

    @Test
    public void noNetworkShowsTheWarning() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for having no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.registerReceiver(new NetMonitorReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so the looper is idled to run the
        // receiver before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}
