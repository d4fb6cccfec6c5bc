/*
 * A background IntentService that posts a notification. For intents carrying the MESSAGE_NOTIFY
 * action, it reads the PARAM1 text extra and shows it on a low-importance "default" channel.
 * onHandleIntent filters by action, queryAndNotify shows the notification and then logs, and
 * showNotification creates the channel and posts the notification.
 */
package com.nordevan.lgd.biz.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.nordevan.lgd.biz.R;
import com.orhanobut.logger.Logger;

public class NotifyService extends IntentService {

    public NotifyService() {
        super("NotifyService");
    }


    private void showNotification(Context context, String text) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel is registered on every call; the system accepts a repeated registration
            // under the same ID.
            NotificationChannel notificationChannel = new NotificationChannel("default", "System", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");
        builder.setTicker("简单Notification");
        builder.setContentTitle("标题");
        builder.setContentText(text);
        builder.setNumber(2);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setDefaults(Notification.DEFAULT_ALL);
        // Because the ID is always 1, each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(1, builder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action is ignored; a missing extra passes null through as the
        // text.
        if (intent != null && "com.nordevan.push.action.MESSAGE_NOTIFY".equals(intent.getAction())) {
            String param1 = intent.getStringExtra("com.nordevan.push.extra.PARAM1");
            queryAndNotify(param1);
        }
    }

    private void queryAndNotify(String text) {
        showNotification(this, text);
        Logger.d("即将查询数据库");
    }
}
