package com.bit.communityOwner.Bluetooth.ble;

import com.bit.communityOwner.base.BaseApplication;

import bleclient.BleClient;

public class ClientManager {
    private static BleClient mClient;

    public static BleClient getClient() {
        if (mClient == null) {
            synchronized (ClientManager.class) {
                if (mClient == null) {
                    mClient = new BleClient(BaseApplication.getInstance());
                }
            }
        }
        return mClient;
    }
}
