package com.bit.communityOwner.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import b0.a_2;

/**
 * @Description: 用于发送与接收的广播
 */
public class AppBroadcast {
    /** token过期 **/
    public static final String TOKEN_EXPIRED = "tokenExpired";

    public static void sendBroadcast(final Context context, final Intent intent) {
        a_2.b(context).d(intent);
    }

    /**
     * Builds a bare Intent with no extras, so receivers can tell these broadcasts apart only by
     * action, e.g. TOKEN_EXPIRED.
     */
    public static void sendBroadcast(final Context context, final String action) {
        sendBroadcast(context, new Intent(action));
    }

    /**
     * The filter matches this one action only; to listen for several actions, register once per
     * action.
     */
    public static void registerBroadcast(final Context context, final BroadcastReceiver receiver, final String action) {
        a_2.b(context).c(receiver, new IntentFilter(action));
    }

    public static void unregisterBroadcast(final Context context, final BroadcastReceiver receiver) {
        a_2.b(context).e(receiver);
    }
}
