/*
 * Shows and toggles a device's elevator access switch over Bluetooth LE, following the same
 * single-exchange pattern as the elevator number screen. On open it sends a query; each toggle of
 * the SwitchView sends a set command with 00 or 01. sendCommand connects, enables notifications on
 * the read characteristic, writes the command and arms a 6-second timeout. onNotify decodes the
 * reply and updates the switch. Connection failures and timeouts share a non-cancelable retry
 * dialog that resends the same command string.
 */
package com.bit.communityOwner.ui.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;

import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import com.bit.communityOwner.Bluetooth.ble.ClientManager;
import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.widget.SwitchView;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.UUID;

import app.common.ConfirmDialog;
import app.common.HexUtils;
import app.common.ProtocolUtil;

public class EngineeringTiJinSwitchActivity extends BaseTextSizeActivity {

    static String TAG = "EngineeringTiHaoSetActivity";

    SwitchView switchView;
    /**
     * Device address from the launching intent; used for every connect and disconnect on this
     * screen.
     */
    String macAddress;
    private int state = -1;

    @Override
    protected void initViewData(Bundle savedInstanceState) {

        macAddress = getIntent().getStringExtra("macAddress");
        initView();

        // Status query frame: header, body, then the checksum of the body (everything after the
        // first four hex characters), upper-cased, then FE.
        String getcommand = "4B54BA0000000000BA"
                + ProtocolUtil.checksum("BA0000000000BA").toUpperCase()
                + "FE";
        BitLogUtil.e(TAG, "查询梯禁开关指令=" + getcommand);
        sendCommand(getcommand);

    }

    /**
     * Each command opens its own connection. The reply handler closes it, and the timeout closes
     * it if no reply arrives.
     */
    final void sendCommand(String command) {
        showProgressDialog();
        // Clearing the flag here keeps an earlier reply from satisfying this command's 6-second
        // check.
        responded = false;

        byte[] commandBytes = HexUtils.hexToBytes(command);

        // configured but never used
        BleConnectOptions.Builder unusedBuilder = new BleConnectOptions.Builder().setConnectTimeout(3000).setServiceDiscoverTimeout(3000);

        // 3 connect retries at 2 s each, and one service-discovery retry at 3 s.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(2000)
                .setServiceDiscoverRetry(1)
                .setServiceDiscoverTimeout(3000)
                .build();

        ClientManager.getClient().connect(macAddress, options, new EngineeringTiJinSwitchActivity.ConnectCallback(this, commandBytes, command));
    }

    boolean responded;
    Dialog retryDialog;
    ConfirmDialog dialogHelper;

    /**
     * Dismisses the progress dialog, then shows at most one retry dialog, and only while the
     * activity is alive.
     */
    final void showRetryDialog(String reason, String command) {
        dismissDialog();
        if (isDestroyed()) {
            return;
        }
        if (retryDialog != null && retryDialog.isShowing()) {
            return;
        }
        runOnUiThread(new EngineeringTiJinSwitchActivity.RetryDialogTask(this, reason, command));
    }

    class ConnectCallback implements BleConnectResponse {

        final EngineeringTiJinSwitchActivity activity;
        final byte[] commandBytes;
        final String command;

        ConnectCallback(EngineeringTiJinSwitchActivity activity, byte[] commandBytes, String command) {
            this.activity = activity;
            this.commandBytes = commandBytes;
            this.command = command;
        }

        @Override
        public void onResponse(int code, BleGattProfile profile) {
            // Only code 0 moves on to enabling notifications; any other code offers a retry
            // without writing.
            if (code == 0) {
                BitLogUtil.e(TAG, "onResponse: connected");

                UUID masterService = UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");
                UUID masterCharacteristicRead = UUID.fromString("00001002-0000-1000-8000-00805f9b34fb");

                // Registering for notifications before writing makes sure the device's answer can
                // be received.
                ClientManager.getClient().notify(activity.macAddress, masterService, masterCharacteristicRead, new NotifyCallback(this));
            } else {
                activity.showRetryDialog("蓝牙连接失败", this.command);
            }

        }

        class NotifyCallback implements BleNotifyResponse {

            final EngineeringTiJinSwitchActivity.ConnectCallback connectCallback;

            @Override
            public void onResponse(int code) {
                UUID masterService = UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");
                UUID masterCharacteristicWrite = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");
                // The command is written only once notify registration has reported back.
                ClientManager.getClient().writeNoRsp(connectCallback.activity.macAddress, masterService, masterCharacteristicWrite, connectCallback.commandBytes, new EngineeringTiJinSwitchActivity.ConnectCallback.NotifyCallback.WriteCallback(this));
            }

            @Override
            public void onNotify(UUID masterService, UUID masterCharacteristicRead, byte[] value) {
                connectCallback.activity.dismissDialog();
                connectCallback.activity.responded = true;
                BitLogUtil.e(TAG, "onResponse onNotify: " + ProtocolUtil.toHexString(value));
                // Both letter cases are accepted for the prefix. The state byte at hex indexes 6
                // and 7 drives the switch: for example "4b54ba01…" opens it and "…00" closes it.
                // FF shows an unsupported-command toast, and any other value changes nothing.
                if (ProtocolUtil.toHexString(value).startsWith("4b54ba") || ProtocolUtil.toHexString(value).startsWith("4B54BA")) {
                    String state = ProtocolUtil.toHexString(value).substring(6, 8);
                    if ("00".equals(state)) {
                        connectCallback.activity.switchView.setOpened(false);
                    } else if ("01".equals(state)) {
                        connectCallback.activity.switchView.setOpened(true);
                    } else if ("FF".equals(state)) {
                        ToastUtils.showToast("不支持当前指令");
                    }
                } else if (ProtocolUtil.toHexString(value).startsWith("4b54ca") || ProtocolUtil.toHexString(value).startsWith("4B54CA")) {
                    // Set reply: indexes 6 and 7 carry the outcome (00 failed, 01 succeeded, FF
                    // unsupported), and the two characters at indexes 9 and 10 give the switch
                    // position to display after a success.
                    String state = ProtocolUtil.toHexString(value).substring(6, 8);
                    String switchState = ProtocolUtil.toHexString(value).substring(9, 11);
                    if ("00".equals(state)) {
                        ToastUtils.showToast("设置失败");
                    } else if ("01".equals(state)) {
                        ToastUtils.showToast("设置成功");
                        if ("00".equals(switchState)) {
                            connectCallback.activity.switchView.setOpened(false);
                        } else if ("01".equals(switchState)) {
                            connectCallback.activity.switchView.setOpened(true);
                        }
                    } else if ("FF".equals(state)) {
                        ToastUtils.showToast("不支持当前指令");
                    }
                }
                // The link is dropped after every notification, whether or not it matched a known
                // reply.
                ClientManager.getClient().disconnect(connectCallback.activity.macAddress);
            }

            NotifyCallback(EngineeringTiJinSwitchActivity.ConnectCallback connectCallback) {
                this.connectCallback = connectCallback;
            }

            class WriteCallback implements BleWriteResponse {
                final EngineeringTiJinSwitchActivity.ConnectCallback.NotifyCallback notifyCallback;


                @Override
                public void onResponse(int code) {
                    BitLogUtil.e(TAG, "onResponse: writeNoRsp=" + code);
                    // If no notification sets responded within 6 s after the write callback, the
                    // task posted here disconnects and offers a retry.
                    new Handler().postDelayed(new EngineeringTiJinSwitchActivity.ConnectCallback.NotifyCallback.WriteCallback.WriteTimeoutTask(this), 6000);
                }

                WriteCallback(EngineeringTiJinSwitchActivity.ConnectCallback.NotifyCallback notifyCallback) {
                    this.notifyCallback = notifyCallback;
                }

                class WriteTimeoutTask implements Runnable {
                    final EngineeringTiJinSwitchActivity.ConnectCallback.NotifyCallback.WriteCallback writeCallback;

                    @Override
                    public void run() {
                        // Checks the shared flag that onNotify sets.
                        if (!writeCallback.notifyCallback.connectCallback.activity.responded) {
                            ClientManager.getClient().disconnect(writeCallback.notifyCallback.connectCallback.activity.macAddress);
                            writeCallback.notifyCallback.connectCallback.activity.showRetryDialog("蓝牙连接超时", writeCallback.notifyCallback.connectCallback.command);
                        }
                    }

                    WriteTimeoutTask(EngineeringTiJinSwitchActivity.ConnectCallback.NotifyCallback.WriteCallback writeCallback) {
                        this.writeCallback = writeCallback;
                    }
                }
            }
        }
    }

    class RetryDialogTask implements Runnable {

        final EngineeringTiJinSwitchActivity activity;
        final String message;
        final String command;

        RetryDialogTask(EngineeringTiJinSwitchActivity activity, String message, String command) {
            this.activity = activity;
            this.message = message;
            this.command = command;
        }

        @Override
        public void run() {
            if (activity.dialogHelper == null) {
                activity.dialogHelper = new ConfirmDialog();
            }
            // The same ConfirmDialog helper is reused for every retry prompt, which can't be
            // cancelled with back.
            activity.retryDialog = activity.dialogHelper.showConfirmDialog(activity, "", this.message + "\n是否重新发送指令?", "重试", "取消", new EngineeringTiJinSwitchActivity.RetryDialogTask.RetryDialogCallback(this));
            activity.retryDialog.setCancelable(false);
        }

        class RetryDialogCallback implements ConfirmDialog.ConfirmDialogListener {

            final EngineeringTiJinSwitchActivity.RetryDialogTask retryDialogTask;

            @Override
            public void onButtonClick(int result) {
                // Result 0 resends the stored command; other results do nothing.
                if (result == 0) {
                    activity.sendCommand(retryDialogTask.command);
                }
            }

            RetryDialogCallback(EngineeringTiJinSwitchActivity.RetryDialogTask retryDialogTask) {
                this.retryDialogTask = retryDialogTask;
            }
        }
    }

    private void initView() {
        setCusTitleBar("梯禁开关");
        switchView = (SwitchView) findViewById(R.id.bnt_switch);
        // Each toggle sets the view to the new state at once, then sends the matching set command.
        // The device's reply may later set it again, and a failed set only shows a toast without
        // reverting it.
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView view) {
                switchView.setOpened(false);
                // Off sends body byte 00 and on sends 01, each with its own recomputed checksum.
                String TihaoCommand = "4B54CA0000000000CA"
                        + ProtocolUtil.checksum("CA0000000000CA").toUpperCase()
                        + "FE";
                BitLogUtil.e(TAG, "梯禁开指令=" + TihaoCommand);
                sendCommand(TihaoCommand);
            }

            @Override
            public void toggleToOn(SwitchView view) {
                switchView.setOpened(true);
                String TihaoCommand = "4B54CA0100000000CA"
                        + ProtocolUtil.checksum("CA0100000000CA").toUpperCase()
                        + "FE";
                BitLogUtil.e(TAG, "梯禁关指令=" + TihaoCommand);
                sendCommand(TihaoCommand);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Disconnects on exit, so a pending exchange does not keep the link open.
        ClientManager.getClient().disconnect(macAddress);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tijin_switch;
    }
}
