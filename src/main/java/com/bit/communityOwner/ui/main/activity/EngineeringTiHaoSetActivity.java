/*
 * Lets the user read and set a device's elevator number (1 to 3) over Bluetooth LE, using one
 * connect, notify, write and reply exchange per command. initViewData sends a query as soon as the
 * screen opens, and the save button sends a set command for the selected row. sendCommand starts a
 * chain of callbacks: connect, then enable notifications on the read characteristic, then write
 * the bytes to the write characteristic and arm a 6-second timeout. Whichever comes first, a
 * notification or the timeout, ends the exchange. The callbacks share the responded flag and
 * selectedIndex on the activity, and a failure or timeout offers a retry dialog that resends the
 * same command.
 */
package com.bit.communityOwner.ui.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import com.bit.communityOwner.Bluetooth.ble.ClientManager;
import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.UUID;

import app.common.ConfirmDialog;
import app.common.HexUtils;
import app.common.ProtocolUtil;

public class EngineeringTiHaoSetActivity extends BaseTextSizeActivity {

    static String TAG = "EngineeringTiHaoSetActivity";

    private LinearLayout tiHao1Layout;
    private LinearLayout tiHao2Layout;
    private LinearLayout tiHao3Layout;
    private ImageView tiHao1Icon;
    private ImageView tiHao2Icon;
    private ImageView tiHao3Icon;

    /**
     * Device address taken from the launching intent; every connect, write and disconnect in this
     * screen targets it.
     */
    String macAddress;
    /**
     * Zero-based selected row. -1 means nothing is selected, and 0 to 2 stand for elevator numbers
     * 1 to 3, so the value sent and returned is always selectedIndex + 1.
     */
    int selectedIndex = -1;


    @Override
    protected void initViewData(Bundle savedInstanceState) {

        macAddress = getIntent().getStringExtra("macAddress");
        initView();

        // Query frame: fixed header and body, then ProtocolUtil.checksum over the body without the
        // first four hex characters, upper-cased, then the closing FE. The set commands in
        // initView are built the same way.
        String tihaoCommand = "4B546A000000000000"
                + ProtocolUtil.checksum("6A000000000000").toUpperCase()
                + "FE";
        BitLogUtil.e(TAG, "查询梯号指令=" + tihaoCommand);
        sendCommand(tihaoCommand);
    }

    /**
     * Every command goes through here, and each call opens a fresh connection; onNotify
     * disconnects again after handling one reply.
     */
    final void sendCommand(String command) {
        showProgressDialog();
        // The flag is cleared before connecting, so a reply to an earlier command cannot stop this
        // command's timeout from firing.
        responded = false;
        byte[] commandBytes = HexUtils.hexToBytes(command);

        // configured but never used
        BleConnectOptions.Builder unusedBuilder = new BleConnectOptions.Builder()
                .setConnectTimeout(3000)
                .setServiceDiscoverTimeout(3000);

        // Up to 3 connect retries with 2 s each, and one service-discovery retry with 3 s. Only
        // this built options object is passed to connect.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(2000)
                .setServiceDiscoverRetry(1)
                .setServiceDiscoverTimeout(3000)
                .build();

        // The callback keeps both the raw bytes to write and the hex string, so a retry can resend
        // exactly the same command.
        ClientManager.getClient().connect(macAddress, options, new ConnectCallback(this, commandBytes, command));
    }

    /**
     * Set by onNotify and read by WriteTimeoutTask 6 s after the write; false at that point means
     * no reply arrived.
     */
    boolean responded;
    Dialog retryDialog;
    ConfirmDialog dialogHelper;

    /**
     * Shared failure path for a failed connection and a write timeout. It first dismisses the
     * progress dialog, then skips showing anything if the activity is destroyed or a retry dialog
     * is already up, so repeated failures never stack dialogs.
     */
    final void showRetryDialog(String reason, String command) {
        dismissDialog();
        if (isDestroyed()) {
            return;
        }
        if (retryDialog != null && retryDialog.isShowing()) {
            return;
        }
        runOnUiThread(new RetryDialogTask(this, reason, command));
    }

    /**
     * Same effect as tapping a row, but driven by the device's reply. An index outside 0 to 2
     * leaves all icons reset and selectedIndex unchanged.
     */
    final void highlightSelection(int index) {
        resetIcons();
        switch (index) {
            case 0:
                selectedIndex = 0;
                tiHao1Icon.setImageResource(R.mipmap.ic_ys);
                break;
            case 1:
                selectedIndex = 1;
                tiHao2Icon.setImageResource(R.mipmap.ic_ys);
                break;
            case 2:
                selectedIndex = 2;
                tiHao3Icon.setImageResource(R.mipmap.ic_ys);
                break;
        }
    }

    class ConnectCallback implements BleConnectResponse {

        final EngineeringTiHaoSetActivity activity;
        final byte[] commandBytes;
        final String command;

        ConnectCallback(EngineeringTiHaoSetActivity activity, byte[] commandBytes, String command) {
            this.activity = activity;
            this.commandBytes = commandBytes;
            this.command = command;
        }

        @Override
        public void onResponse(int code, BleGattProfile profile) {
            // Code 0 is treated as a successful connection. Any other code goes straight to the
            // retry dialog, and nothing is written.
            if (code == 0) {
                BitLogUtil.e(TAG, "onResponse: connected");

                UUID masterService = UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");
                UUID masterCharacteristicRead = UUID.fromString("00001002-0000-1000-8000-00805f9b34fb");

                // Notifications are enabled before the write, so the reply to the command is not
                // missed.
                ClientManager.getClient().notify(activity.macAddress, masterService, masterCharacteristicRead, new NotifyCallback(this));
            } else {
                activity.showRetryDialog("蓝牙连接失败", this.command);
            }
        }

        class NotifyCallback implements BleNotifyResponse {

            final ConnectCallback connectCallback;

            @Override
            public void onResponse(int code) {
                UUID masterService = UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");
                UUID masterCharacteristicWrite = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");
                // The write runs only after the notify registration reports back, which completes
                // the connect, notify, write order.
                ClientManager.getClient().writeNoRsp(connectCallback.activity.macAddress, masterService, masterCharacteristicWrite, connectCallback.commandBytes, new NotifyCallback.WriteCallback(this));
            }

            @Override
            public void onNotify(UUID masterService, UUID masterCharacteristicRead, byte[] value) {
                // Any notification counts as the reply: it clears the progress dialog and marks
                // responded even when neither prefix below matches.
                connectCallback.activity.dismissDialog();
                connectCallback.activity.responded = true;

                // Query reply: the hex character at index 7 is the number. For example "4b546a02…"
                // gives "2", so row 1 is highlighted; "0" leaves the selection untouched.
                if (ProtocolUtil.toHexString(value).startsWith("4b546a0")) {
                    String number = ProtocolUtil.toHexString(value).substring(7, 8);
                    int finalInt;
                    finalInt = Integer.parseInt(number);
                    if (finalInt > 0) {
                        connectCallback.activity.highlightSelection(finalInt - 1);
                    }

                } else {
                    // Set reply: the number returned to the caller is still the row chosen on this
                    // screen, not a value read from the reply.
                    if (ProtocolUtil.toHexString(value).startsWith("4b547a")) {
                        ToastUtils.showToast("设置成功");
                        Intent intent = new Intent();
                        intent.putExtra("tihao", connectCallback.activity.selectedIndex + 1);
                        // Result code 10 with extra "tihao" (1 to 3) is handed back to the
                        // launching screen. The activity is not finished here.
                        connectCallback.activity.setResult(10, intent);
                    }
                }
                // Each exchange ends with a disconnect, so the next command reconnects from
                // scratch.
                ClientManager.getClient().disconnect(connectCallback.activity.macAddress);
            }

            NotifyCallback(ConnectCallback connectCallback) {
                this.connectCallback = connectCallback;
            }

            class WriteCallback implements BleWriteResponse {
                final NotifyCallback notifyCallback;


                @Override
                public void onResponse(int code) {
                    BitLogUtil.e(TAG, "onResponse: writeNoRsp=" + code);
                    // Arms the reply timeout 6 s after the write callback, whatever the write
                    // code.
                    new Handler().postDelayed(new NotifyCallback.WriteCallback.WriteTimeoutTask(this), 6000);
                }

                WriteCallback(NotifyCallback notifyCallback) {
                    this.notifyCallback = notifyCallback;
                }

                class WriteTimeoutTask implements Runnable {
                    final NotifyCallback.WriteCallback writeCallback;

                    @Override
                    public void run() {
                        // Runs only if no notification came in the 6 s window; it drops the link
                        // and offers to resend the same command.
                        if (!writeCallback.notifyCallback.connectCallback.activity.responded) {
                            ClientManager.getClient().disconnect(writeCallback.notifyCallback.connectCallback.activity.macAddress);
                            writeCallback.notifyCallback.connectCallback.activity.showRetryDialog("蓝牙连接超时", writeCallback.notifyCallback.connectCallback.command);
                        }
                    }

                    WriteTimeoutTask(NotifyCallback.WriteCallback writeCallback) {
                        this.writeCallback = writeCallback;
                    }
                }
            }
        }
    }


    class RetryDialogTask implements Runnable {

        final EngineeringTiHaoSetActivity activity;
        final String message;
        final String command;

        RetryDialogTask(EngineeringTiHaoSetActivity activity, String message, String command) {
            this.activity = activity;
            this.message = message;
            this.command = command;
        }

        @Override
        public void run() {
            // The ConfirmDialog helper is created on first use and kept, and each retry shows a
            // new dialog through it.
            if (activity.dialogHelper == null) {
                activity.dialogHelper = new ConfirmDialog();
            }
            activity.retryDialog = activity.dialogHelper.showConfirmDialog(activity, "", this.message + "\n是否重新发送指令?", "重试", "取消", new RetryDialogCallback(this));
            // The dialog can't be dismissed with back, so the user must pick one of its two
            // buttons.
            activity.retryDialog.setCancelable(false);
        }

        class RetryDialogCallback implements ConfirmDialog.ConfirmDialogListener {

            final EngineeringTiHaoSetActivity.RetryDialogTask retryDialogTask;

            @Override
            public void onButtonClick(int result) {
                // Result 0 resends the stored command through sendCommand. Any other result just
                // leaves the dialog closed.
                if (result == 0) {
                    activity.sendCommand(retryDialogTask.command);
                }
            }

            RetryDialogCallback(EngineeringTiHaoSetActivity.RetryDialogTask retryDialogTask) {
                this.retryDialogTask = retryDialogTask;
            }
        }
    }


    private void initView() {
        setCusTitleBar("梯号设置", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving with nothing selected only shows a toast; no command is sent.
                if (selectedIndex == -1) {
                    ToastUtils.showToast("请选择梯号");
                } else {
                    String TihaoCommand = "";
                    // Index 0, 1 and 2 map to body byte 01, 02 and 03, with the checksum
                    // recomputed for each body.
                    switch (selectedIndex) {
                        case 0:
                            TihaoCommand = "4B547A010000000000"
                                    + ProtocolUtil.checksum("7A010000000000").toUpperCase()
                                    + "FE";
                            break;
                        case 1:
                            TihaoCommand = "4B547A020000000000"
                                    + ProtocolUtil.checksum("7A020000000000").toUpperCase()
                                    + "FE";
                            break;
                        case 2:
                            TihaoCommand = "4B547A030000000000"
                                    + ProtocolUtil.checksum("7A030000000000").toUpperCase()
                                    + "FE";
                            break;
                    }
                    BitLogUtil.e(TAG, "设置梯号指令=" + TihaoCommand);
                    sendCommand(TihaoCommand);
                }
            }
        });
        tv_title_right.setTextColor(Color.parseColor("#fd9152"));

        tiHao1Layout = findViewById(R.id.ll_tihao_01);
        tiHao2Layout = findViewById(R.id.ll_tihao_02);
        tiHao3Layout = findViewById(R.id.ll_tihao_03);
        tiHao1Icon = findViewById(R.id.iv_tihao_01);
        tiHao2Icon = findViewById(R.id.iv_tihao_02);
        tiHao3Icon = findViewById(R.id.iv_tihao_03);

        // The activity itself handles the row taps in onClick below.
        tiHao1Layout.setOnClickListener(this);
        tiHao2Layout.setOnClickListener(this);
        tiHao3Layout.setOnClickListener(this);
    }

    public void resetIcons() {
        tiHao1Icon.setImageResource(R.mipmap.wxz);
        tiHao2Icon.setImageResource(R.mipmap.wxz);
        tiHao3Icon.setImageResource(R.mipmap.wxz);
    }

    @Override
    public void onClick(View v) {
        // All icons are reset first, so exactly one row shows the selected icon after a tap on a
        // known row.
        resetIcons(); // 重置所有图标

        switch (v.getId()) {
            case R.id.ll_tihao_01:
                selectedIndex = 0;
                tiHao1Icon.setImageResource(R.mipmap.ic_ys);
                break;
            case R.id.ll_tihao_02:
                selectedIndex = 1;
                tiHao2Icon.setImageResource(R.mipmap.ic_ys);
                break;
            case R.id.ll_tihao_03:
                selectedIndex = 2;
                tiHao3Icon.setImageResource(R.mipmap.ic_ys);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any connection still open, for example while waiting for a reply, before the
        // activity goes away.
        ClientManager.getClient().disconnect(macAddress);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ti_hao_set;
    }
}
