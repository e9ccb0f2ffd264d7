// Stand-in for Xiaomi's MiPush SDK com.xiaomi.mipush.sdk.PushMessageReceiver: the app's subclass gets the
// SDK's callbacks; with no Xiaomi push cloud here, no broadcast carries any.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    /**
     * The empty body passes nothing on, unlike MiPush, whose receiver hands each broadcast to the
     * callbacks below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
