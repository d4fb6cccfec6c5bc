/* Stand-in for a JPush notification (cn.jpush.android.api.NotificationMessage); see JPushInterface. */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
