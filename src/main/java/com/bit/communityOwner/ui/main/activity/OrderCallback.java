/*
 * Counterpart of NotifyCallback for the settings screen. When the notification request reports
 * back, it writes orderBytes to characteristic 1001, and OrderWriteCallback arms the timeout. Each
 * notification dismisses the loading dialog, marks the order answered and passes the upper-case
 * hex to handleOrderResponse.
 */
package com.bit.communityOwner.ui.main.activity;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;

import com.bit.communityOwner.Bluetooth.ble.ClientManager;
import com.bit.communityOwner.Bluetooth.ble.ProBleBoardCase;
import com.bit.communityOwner.Bluetooth.ble.base.KTMessegeUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;

import java.util.UUID;

import app.common.ProtocolUtil;

class OrderCallback implements BleNotifyResponse {
    final EngineeringSetingActivity activity;
    final byte[] orderBytes;

    @Override
    public void onResponse(int code) {
        ClientManager.getClient().writeNoRsp(activity.macAddress, UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00001001-0000-1000-8000-00805f9b34fb"), orderBytes,
                new OrderWriteCallback(this));
    }

    @Override
    public void onNotify(UUID service, UUID character, final byte[] value) {
        activity.dismissDialog();
        activity.responded = true;
        BitLogUtil.e(activity.logTag, "onResponse onNotify: " + ProtocolUtil.bytesToHex(value));
        activity.handleOrderResponse(ProtocolUtil.bytesToHex(value).toUpperCase());
        // These checks compare the hex exactly as bytesToHex returns it, not upper-cased, against
        // lowercase prefixes. The ff form shows a success toast and sends a delayed message
        // through ProBleBoardCase; the fe form shows a failure toast.
        if (ProtocolUtil.bytesToHex(value).startsWith("4b5506ff")) {
            ToastUtils.showToast("蓝牙改名成功");
            ProBleBoardCase.getInstance().ToastAdvertiseDelay(0, KTMessegeUtil.getOutlineFlushTimeMessage(), 1500);
        } else if (ProtocolUtil.bytesToHex(value).startsWith("4b5506fe")) {
            ToastUtils.showToast("蓝牙改名失败");
        }
    }

    OrderCallback(EngineeringSetingActivity activity, byte[] orderBytes) {
        super();
        this.activity = activity;
        this.orderBytes = orderBytes;
    }
}
