/*
 * Reacts to connectivity broadcasts. When the network in the broadcast is connected and available,
 * it runs the startup config loader and posts NetworkStatusChangedEvent(true) on the default
 * EventBus; otherwise it posts the event with false.
 */
package com.nordevan.lgd.biz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.nordevan.lgd.biz.bean.NetworkStatusChangedEvent;
import com.nordevan.lgd.splash.service.StartupConfigLoader;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangedReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkChangedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive: " + intent.getAction());
        // 只判断网络状态发生变化
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // A broadcast without the network info extra posts no event of either kind.
            if (networkInfo != null) {
                Log.i(TAG, "onReceive: " + networkInfo.getState() + ", " + networkInfo.isAvailable());
                // Both checks must pass. A CONNECTING or DISCONNECTED state, or a connected but
                // unavailable network, takes the false branch.
                if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                    Log.i(TAG, "网络连上");
                    // 初始化
                    StartupConfigLoader.start();

                    EventBus.getDefault().post(new NetworkStatusChangedEvent(true));
                } else {
                    Log.i(TAG, "网络断开");

                    EventBus.getDefault().post(new NetworkStatusChangedEvent(false));
                }
            }
        }

    }

}
