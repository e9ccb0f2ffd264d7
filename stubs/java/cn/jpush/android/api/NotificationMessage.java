// Stand-in for JPush's cn.jpush.android.api.NotificationMessage: a notification shown or tapped.
package cn.jpush.android.api;

public class NotificationMessage {
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    /** The notification's extras as JSON text. */
    public String notificationExtras;
}
