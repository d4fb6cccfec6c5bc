/*
 * Registers the app's two notification channels on Android 8.0 (API 26) and later. The trade
 * channel gets lights, a long vibration pattern, a badge, hidden lock-screen content and a sound
 * from res/raw. The important channel gets lights and vibration only. init() must run first,
 * because both create methods read the NotificationManager it stores. On older versions, or when
 * no manager is returned, nothing is created.
 */
package com.nordevan.lgd.biz.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.nordevan.lgd.biz.JinApplication;
import com.nordevan.lgd.biz.R;

public class NotificationChannels {
    /**
     * Set only by init(); while it is null, both create methods do nothing.
     */
    private static NotificationManager notificationManager;

    public static void init() {
        notificationManager =(NotificationManager) JinApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        createTradeChannel();
        createImportantChannel();
    }

    private static void createTradeChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel channel = notificationManager.getNotificationChannel("jin10_channel_trade_id");
            // A channel is built and registered only when the system has none under this ID yet.
            if (channel == null) {
                channel = new NotificationChannel("jin10_channel_trade_id",
                        "交易急电消息通知", NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.enableVibration(true);
                channel.setShowBadge(true);
                // Android reads these 19 values as alternating off and on durations in
                // milliseconds, starting with a 100 ms wait before the first buzz.
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 500, 400, 500, 400, 500, 400, 500, 400, 500, 400, 300, 200, 400});
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                channel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +"://" + JinApplication.getInstance().getPackageName() + "/" + R.raw.notif), null);
                notificationManager.createNotificationChannel(channel);
            } else {
                channel.enableLights(true);
                channel.enableVibration(true);
                channel.setShowBadge(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 500, 400, 500, 400, 500,400, 500, 400, 500, 400, 300, 200, 400});
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                channel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +"://" + JinApplication.getInstance().getPackageName() + "/" + R.raw.notif), null);
            }
        }
    }

    private static void createImportantChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null){
            NotificationChannel channel = notificationManager.getNotificationChannel("jin10_channel_imp_id");
            // Unlike the trade channel, an existing important channel is left as it is.
            if (channel == null) {
                channel = new NotificationChannel("jin10_channel_imp_id",
                        "重要通知", NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.enableVibration(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
