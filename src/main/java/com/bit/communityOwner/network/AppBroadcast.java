/*
 * Sends and receives in-process broadcasts through LocalBroadcastManager, keyed by action string.
 * Each method fetches the manager for the given context, and TOKEN_EXPIRED is one such action
 * name.
 */
package com.bit.communityOwner.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * @Description: 用于发送与接收的广播
 */
public class AppBroadcast {
    /** token过期 **/
    public static final String TOKEN_EXPIRED = "tokenExpired";

    public static void sendBroadcast(final Context context, final Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Builds a bare Intent that carries only the action, with no extras.
     */
    public static void sendBroadcast(final Context context, final String action) {
        sendBroadcast(context, new Intent(action));
    }

    public static void registerBroadcast(final Context context, final BroadcastReceiver receiver, final String action) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    /**
     * Removes the receiver from every action it was registered for.
     */
    public static void unregisterBroadcast(final Context context, final BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
