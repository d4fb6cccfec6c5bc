/*
 * Keeps stored downloads running only on wifi. A connectivity broadcast receiver, registered once
 * on the application context from onCreate, starts this service when the connected network is wifi
 * and stops it in every other case. Each start command checks the network type again and, on wifi,
 * restores every stored download record into the download server and starts them all. Nothing
 * binds to the service; it is driven only through the static start and stop helpers.
 */
package com.nordevan.lgd.biz.download.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.nordevan.lgd.common.util.NetUtils;
import com.lzy.okgo.db.DownloadManager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

public class DLService extends Service {
    /**
     * Static, so an onCreate after a stop-and-restart finds it non-null and skips a second
     * registration.
     */
    private static NetMonitorReceiver receiver;
    private CompositeDisposable disposables;
    private Map<String, Integer> taskStatus = new HashMap<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, DLService.class);
        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, DLService.class);
        context.stopService(intent);
    }

    public DLService() {
        disposables = new CompositeDisposable();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // The receiver is registered once, on the application, so it outlives a stop of this
        // service and starts it again when wifi comes back.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            receiver = new NetMonitorReceiver();
            getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on every start command, including repeats sent while the service is already
        // running, so each wifi broadcast causes a fresh resume.
        String currentNetStatus = NetUtils.getNetworkType(this);
        if (currentNetStatus.equals("wifi")) {
            resumeDownloads();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only clears the disposable container; downloads started by resumeDownloads are not
        // paused here.
        disposables.clear();
    }

    private void resumeDownloads() {
        // Loads all records from the download database, hands them to the download server's static
        // restore, then starts every task. getInstance is called before restore.
        com.lzy.okserver.OkDownload.getInstance();
        com.lzy.okserver.OkDownload.restore(DownloadManager.getInstance().getAll());
        com.lzy.okserver.OkDownload.getInstance().startAll();
    }

    public static class NetMonitorReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a connected wifi network starts the service. No connection and any other
            // connected type both stop it: switching from wifi to mobile data fires a connectivity
            // broadcast, the type is not "wifi", so stop is called.
            boolean netAvailable = NetUtils.isNetworkConnected(context);
            if (netAvailable) {
                String netType = NetUtils.getNetworkType(context);
                boolean isWifi = "wifi".equals(netType);
                if (isWifi) {
                    DLService.start(context);
                } else {
                    DLService.stop(context);
                }
            } else {
                DLService.stop(context);
            }
        }
    }
}
