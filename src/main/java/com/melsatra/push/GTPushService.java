/*
 * Hosts the Getui SDK's service by forwarding each lifecycle callback to GTServiceManager;
 * DongPushMsgManager.initializeGTPush names this class to the SDK.
 */
package com.melsatra.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import logging.AppLogger;

import com.igexin.sdk.GTServiceManager;

public class GTPushService extends Service {

    @Override
    public void onCreate() {
        AppLogger.error("GTPushService.clazz--->>>onCreate........ ");
        super.onCreate();
        GTServiceManager.getInstance().onCreate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GTServiceManager.getInstance().onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GTServiceManager.getInstance().onLowMemory();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is delegated wholly, so the manager decides whether a client gets a binder.
        return GTServiceManager.getInstance().onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        AppLogger.error("GTPushService.clazz--->>>onStartCommand........ startId:" + startId);
        // The manager's return value, not the superclass's, decides how Android restarts the
        // service after it is killed.
        return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
    }
}
