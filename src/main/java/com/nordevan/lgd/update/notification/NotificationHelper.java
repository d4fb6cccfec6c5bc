/*
 * Posts and removes a progress notification drawn from a custom RemoteViews layout.
 * showProgressNotification creates a low-importance channel on Android 8.0 and later, and fills
 * the layout with the title, a progress bar, an optional logo and a rounded percentage. It marks
 * the notification as not clearable and posts it under the caller's identifier. Calling it again
 * with the same identifier updates that notification in place, and cancelNotification removes it
 * by the same identifier.
 */
package com.nordevan.lgd.update.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.nordevan.lgd.update.R;

public class NotificationHelper {

    /**
     * From Lollipop on, one small-icon drawable is used; older versions get another.
     */
    private static void applySmallIcon(NotificationCompat.Builder builder){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            builder.setSmallIcon(R.drawable.update_small_for_l);
        }else{
            builder.setSmallIcon(R.drawable.update_small);
        }
    }
    /**
     * 显示一个进度条的通知广播
     *
     * @param title      广播标题
     * @param content    广播内容
     * @param context    上下文
     * @param progress   当前进度
     * @param max        最大进度
     * @param identifier 标识符,目的可替换和关闭
     * @param displayLog 是否显示logo
     */
    public static void showProgressNotification(String title, String content,
                                                Context context, int progress, int max, int identifier, boolean displayLog) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 8.0及以上需要创建通知渠道
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Creating a channel whose id already exists is allowed on every call and leaves its
            // user-visible settings alone; low importance makes no sound.
            NotificationChannel notificationChannel = new NotificationChannel("default", "System", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"default");
        // Before 8.0 there are no channels, so the importance is given as a builder priority
        // instead.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        builder.setContentText(content);
        builder.setContentTitle(title);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.update_notification_progress);
        // The last argument false makes the bar determinate, showing progress out of max.
        views.setProgressBar(R.id.pb_current, max, progress, false);
        views.setTextViewText(R.id.tv_title, title);
        // 是否显示logo
        if (displayLog) {
            views.setImageViewResource(R.id.img_logo, R.drawable.ic_launcher_pro);
        }

        // Multiplying by 1.0 first makes the division floating-point, so small ratios are not
        // truncated; for example, 37 of 120 gives 30.83 and shows "(31%)".
        views.setTextViewText(R.id.tv_content, content
                + "(" + Math.round(progress * 1.0 * 100 / max) + "%)");

        builder.setContent(views);
        applySmallIcon(builder);
        Notification notification = builder.build();
        // FLAG_NO_CLEAR keeps the clear-all action from removing it, so it stays until it is
        // cancelled or replaced by identifier.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // On API 10 and below, the custom view is also set directly on contentView.
        if (Build.VERSION.SDK_INT <= 10) {
            notification.contentView = views;
        }
        // A later notify with the same identifier replaces this notification rather than adding a
        // second one.
        manager.notify(identifier, notification);

    }

    /**
     * 关闭下载提示
     * @param identifier 标识符
     * @param context    上下文
     */
    public static void cancelNotification(int identifier, Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(identifier);
    }
}
