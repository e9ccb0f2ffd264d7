/*
 * Listener interface BleManager reports to, from scan start through connection to the result of
 * the open.
 */
package com.bit.communityOwner.Bluetooth.ble;

import com.bit.communityOwner.model.bean.BleDeviceBean;

/**
 * Progress of one open started through BleManager; every call comes on the main thread.
 */
public interface BleOpenListener {
    /** A scan for nearby devices has started. */
    void onOpenScan();

    /** Connecting to the chosen device. */
    void onOpenConnection();

    /**
     * The open succeeded; bleDevice is the device that was opened.
     */
    void onOpenSucess(BleDeviceBean bleDevice);

    /** An empty message means no device was found. */
    void onOpenFaild(String msg);
}
