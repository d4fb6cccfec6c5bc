/*
 * A single shared broadcast receiver that unregisters itself once a broadcast arrives while
 * NetworkUtil reports the network as connected. The registered flag decides whether unregister
 * acts at all.
 */
package com.nordevan.lgd.splash.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordevan.lgd.splash.util.NetworkUtil;
import com.orhanobut.logger.Logger;

/**
 * 监听网络变化
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    private static ConnectionChangeReceiver instance;
    private boolean connected = false;
    private boolean registered = false;

    /**
     * Creates the shared instance on the first call, and later calls keep the existing one.
     */
    public static void ensureInstance() {
        if (instance == null) {
            instance = new ConnectionChangeReceiver();
        }
    }

    public static ConnectionChangeReceiver getInstance() {
        if (instance == null) {
            ensureInstance();
        }
        return instance;
    }

    /**
     * Clears the flag before calling unregisterReceiver, so a second call does nothing. It
     * unregisters the shared instance rather than this, and any exception from the call is
     * dropped.
     */
    public void unregister(Context context) {
        try {
            if (registered) {
                Logger.d("receiver注销");
                registered = false;
                context.unregisterReceiver(instance);

            }
        } catch (Exception e) {
        }
    }



    @Override
    public void onReceive(final Context context, Intent intent) {

        // A broadcast that arrives while disconnected is ignored, and the receiver stays
        // registered.
        if (NetworkUtil.isNetworkConnected(context)) {
               unregister(context);//连上网络后注销广播
            }

    }
}
