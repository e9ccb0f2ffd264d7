/*
 * Second step of the version screen's exchange. Once the notification request on characteristic
 * 1002 reports back, it writes the stored order bytes to characteristic 1001 without a write
 * response, and WriteCallback then arms the timeout. Each notification is treated as a reply: it
 * closes the progress dialog, sets responded so the timeout stays quiet, and passes the upper-case
 * hex to handleNotifyOrder.
 */
package com.bit.communityOwner.ui.main.activity;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;

import com.bit.communityOwner.Bluetooth.ble.ClientManager;

import java.util.UUID;

import app.common.ProtocolUtil;

class NotifyCallback implements BleNotifyResponse {
    final ConnectCallback connectCallback;

    @Override
    public void onResponse(int code) {
        ClientManager.getClient().writeNoRsp(connectCallback.activity.macAddress, UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00001001-0000-1000-8000-00805f9b34fb"), connectCallback.orderBytes,
                new WriteCallback(this));
    }

    @Override
    public void onNotify(UUID service, UUID character, byte[] value) {
        connectCallback.activity.dismissDialog();
        connectCallback.activity.responded = true;
        String order = ProtocolUtil.bytesToHex(value).toUpperCase();
        connectCallback.activity.handleNotifyOrder(order);
    }

    NotifyCallback(ConnectCallback connectCallback) {
        super();
        this.connectCallback = connectCallback;
    }
}
