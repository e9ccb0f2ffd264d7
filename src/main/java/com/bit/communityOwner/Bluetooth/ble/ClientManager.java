/*
 * Lazily creates one BluetoothClient from BaseApplication.getInstance() and hands the same
 * instance to every caller, using double-checked locking so concurrent first calls build it once.
 */
package com.bit.communityOwner.Bluetooth.ble;

import com.bit.communityOwner.base.BaseApplication;

import com.inuker.bluetooth.library.BluetoothClient;

public class ClientManager {
    private static BluetoothClient mClient;

    public static BluetoothClient getClient() {
        if (mClient == null) {
            synchronized (ClientManager.class) {
                if (mClient == null) {
                    mClient = new BluetoothClient(BaseApplication.getInstance());
                }
            }
        }
        return mClient;
    }
}
