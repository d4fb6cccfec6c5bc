/*
 * Runs as a foreground service for speech broadcasting. On creation it posts a high-importance
 * notification that opens this app's activity for the custom action, unless a notification with id
 * 4396 is already active. Binding is not supported, and onDestroy removes the foreground
 * notification.
 */
package com.nordevan.lgd.tts.v2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;

import com.nordevan.lgd.tts.R;

public class TTSService extends Service {
    private static final String TAG = "TTSService";

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        boolean showing = false;
        // getActiveNotifications needs API 23; below that, showing stays false and the
        // notification is always posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (StatusBarNotification n : notificationManager.getActiveNotifications()) {
                if (n.getId() == 4396) {
                    showing = true;
                    break;
                }
            }
        }
        if (!showing) {
            String packageName = getPackageName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id is the package name and must match the id passed to the builder
                // below, otherwise the notification has no channel on API 26 and later.
                NotificationChannel notificationChannel = new NotificationChannel(packageName, "快讯播报", NotificationManager.IMPORTANCE_HIGH);
                NotificationManager notificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager1.createNotificationChannel(notificationChannel);
            }
            Intent tempIntent = new Intent();
            tempIntent.setAction("com.nordevan.tts");
            tempIntent.setPackage(packageName);
            tempIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // The intent has an action, the default category and this app's package, so it
            // resolves to the activity in this app that declares that action.
            PendingIntent pendingIntent = PendingIntent.getActivity(TTSService.this, 1, tempIntent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, packageName)
                    .setContentTitle("快讯播报常驻后台已启动")
                    .setContentText("点击查看详情")
                    .setSmallIcon(R.drawable.ic_tts_ic_tts)
                    .setContentIntent(pendingIntent);
            startForeground(2200, builder.build());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means callers of bindService get no binder, so the service can only be
        // started.
        return null;
    }

    @Override
    public void onDestroy() {
        // Passing true removes the notification along with the foreground status.
        stopForeground(true);
        super.onDestroy();
    }

}
