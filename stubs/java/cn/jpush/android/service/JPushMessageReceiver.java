// Stand-in for JPush's cn.jpush.android.service.JPushMessageReceiver: the SDK hands its results and
// messages to the app's subclass (declared in the manifest for ACTION) through a broadcast.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String op = intent.getStringExtra("op");
        if ("alias".equals(op)) {
            onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra("sequence", 0),
                    intent.getStringExtra("alias"), intent.getIntExtra("code", 0)));
        } else if ("message".equals(op)) {
            CustomMessage m = new CustomMessage();
            m.messageId = intent.getStringExtra("id");
            m.message = intent.getStringExtra("message");
            m.extra = intent.getStringExtra("extras");
            onMessage(context, m);
        } else if ("arrived".equals(op) || "opened".equals(op)) {
            NotificationMessage m = new NotificationMessage();
            m.notificationId = intent.getIntExtra("notificationId", 0);
            m.notificationTitle = intent.getStringExtra("title");
            m.notificationContent = intent.getStringExtra("content");
            m.notificationExtras = intent.getStringExtra("extras");
            if ("arrived".equals(op)) {
                onNotifyMessageArrived(context, m);
            } else {
                onNotifyMessageOpened(context, m);
            }
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
