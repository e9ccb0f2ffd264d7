/*
 * Handles the outcome of a BLE connect started by
 * EngineerVersionManagerActivity.connectAndSendOrder. It carries both the encoded order bytes and
 * the hex text onward. On success it subscribes to notifications through a NotifyCallback. On
 * failure it opens the activity's retry dialog with the hex order, so Retry can resend it.
 */
package com.bit.communityOwner.ui.main.activity;

import com.inuker.bluetooth.library.connect.response.BleConnectResponse;

import com.bit.communityOwner.Bluetooth.ble.ClientManager;
import com.bit.lib.util.BitLogUtil;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.UUID;

class ConnectCallback implements BleConnectResponse {
    final EngineerVersionManagerActivity activity;
    final byte[] orderBytes;
    final String order;

    @Override
    public void onResponse(int code, BleGattProfile profile) {
        // Code 0 is the success value here; any other code goes to the retry path.
        if (code == 0) {
            BitLogUtil.e(EngineerVersionManagerActivity.logTag, "onResponse: connected");
            // Notifications on characteristic 1002 are enabled before anything is written, and
            // NotifyCallback writes the order only after this request reports back.
            ClientManager.getClient().notify(activity.macAddress, UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"),
                    UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"), new NotifyCallback(this));
        } else {
            activity.showRetryDialog("蓝牙连接失败", order);
        }
    }

    ConnectCallback(EngineerVersionManagerActivity activity, byte[] orderBytes, String order) {
        super();
        this.activity = activity;
        this.orderBytes = orderBytes;
        this.order = order;
    }
}
