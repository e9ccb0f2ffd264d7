// Part of the JPush stand-in: the push cloud's side, which delivers a push to this device the way the SDK
// does: a custom message goes straight to the app's receivers; a notification is shown, its arrival told to
// the receivers, and tapping it tells them it was opened.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

public class PushDelivery {
    private static int lastId = 100;

    public static void message(Context context, String message, String extras) {
        String pkg = context.getPackageName();
        context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(pkg)
                .putExtra("op", "message").putExtra("message", message).putExtra("extras", extras));
        context.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(pkg)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message));
    }

    /** Shows the notification and returns its id. */
    public static int notification(Context context, String title, String content, String extras) {
        int id = ++lastId;
        String pkg = context.getPackageName();
        Intent base = new Intent(JPushMessageReceiver.ACTION).setPackage(pkg).putExtra("notificationId", id)
                .putExtra("title", title).putExtra("content", content).putExtra("extras", extras);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel("jpush", "push", NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent open = PendingIntent.getBroadcast(context, id, new Intent(base).putExtra("op", "opened"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification n = new Notification.Builder(context, "jpush").setContentTitle(title).setContentText(content)
                .setSmallIcon(android.R.drawable.stat_notify_chat).setContentIntent(open).setAutoCancel(true).build();
        nm.notify(id, n);
        context.sendBroadcast(new Intent(base).putExtra("op", "arrived"));
        context.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(pkg)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(JPushInterface.EXTRA_ALERT, content));
        return id;
    }
}
