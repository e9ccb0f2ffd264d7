/*
 * Runs one command exchange with the device after notifications are subscribed: it writes the
 * frame, marks the owner as answered when a notification arrives, and offers a retry if none
 * arrives in time. The owner's responded flag is the state shared with
 * EngineeringDetailSetingActivity, which clears it before each send and reads it here after the
 * write.
 */
package com.bit.communityOwner.ui.main.activity;

import android.os.Handler;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;

import com.bit.communityOwner.Bluetooth.ble.ClientManager;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;

import java.util.UUID;

import app.common.ProtocolUtil;

class BleCommandCallback implements BleNotifyResponse {

    final EngineeringDetailSetingActivity owner;

    final byte[] data;
    final String command;

    @Override
    public void onNotify(UUID service, UUID character, byte[] value) {
        owner.dismissDialog();
        // Set before the reply is parsed so the pending 6-second check, which only reads this
        // flag, will not show the retry dialog.
        owner.responded = true;
        BitLogUtil.e(owner.tag, "onResponse onNotify: " + ProtocolUtil.bytesToHex(value));
        owner.handleResponse(ProtocolUtil.bytesToHex(value).toUpperCase());
        // Two notification prefixes choose between two toasts. Any other reply shows nothing here.
        if (ProtocolUtil.bytesToHex(value).startsWith("4b5506ff")) {
            ToastUtils.showToast("蓝牙改名成功");
        }else if (ProtocolUtil.bytesToHex(value).startsWith("4b5506fe")) {
            ToastUtils.showToast("蓝牙改名失败");
        }

    }

    /**
     * Called once the notify subscription request is answered. Writing only then means the
     * device's reply arrives on a characteristic that is already being listened to.
     */
    @Override
    public void onResponse(int code) {
        ClientManager.getClient().writeNoRsp(
                owner.macAddress,
                UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00001001-0000-1000-8000-00805f9b34fb"),
                this.data,
                writeCode -> onWriteNoResponse(command, writeCode)
        );
    }

    private void onWriteNoResponse(String command, int code) {
        BitLogUtil.e(owner.tag,"onResponse: writeNoRsp=" + code);
        // The timeout runs 6000 ms after the write, not after the connect, so slow connects do not
        // use up the wait.
        new Handler().postDelayed(() -> this.onTimeout(command), 6000L);
    }

    private void onTimeout(String command) {
        if (!this.owner.responded) {
            this.owner.showRetryDialog("蓝牙连接超时", command);
        }
    }

    BleCommandCallback(EngineeringDetailSetingActivity owner, byte[] data, String command) {
        this.owner = owner;
        this.data = data;
        this.command = command;
    }
}
