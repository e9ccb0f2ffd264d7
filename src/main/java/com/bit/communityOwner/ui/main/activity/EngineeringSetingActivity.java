/*
 * Runs the engineering settings for one BLE device, addressed by the "macAddress" extra. On open
 * it sends a version read if Bluetooth is on. sendOrder connects; onConnected enables
 * notifications with OrderCallback, which writes the order and, through OrderWriteCallback and
 * OrderWriteTimeoutTask, arms a 3000 ms timeout. Replies reach handleOrderResponse, which fills
 * the version or tihao text, or sends one reply type to the server and forwards the order it
 * returns. Every sendOrder call sends the value just stored in deviceId, so the retry dialog can
 * resend it; responded is shared with the timeout task.
 */
package com.bit.communityOwner.ui.main.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.Bluetooth.ble.ClientManager;
import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.UUID;

import app.common.ConfirmDialog;
import app.common.DensityUtils;
import app.common.HexUtils;
import app.common.MoneyUtils;
import app.common.ProtocolUtil;

public class EngineeringSetingActivity extends BaseTextSizeActivity {

    private LinearLayout engineeringLayout;
    private LinearLayout versionLayout;
    private LinearLayout touchLayout;
    private TextView versionText;
    private TextView touchText;
    private LinearLayout tihaoLayout;
    private LinearLayout gongchengLayout;
    private LinearLayout tijinLayout;
    private TextView tihaoText;
    /**
     * Holds the hex order given to the latest sendOrder call, and Retry resends it. It stays empty
     * until the first send.
     */
    public String deviceId = "";
    private BluetoothAdapter bluetoothAdapter;
    String macAddress;
    /**
     * selectLevel and selectId are set from the CommunityRelationActivity result and sent as level
     * and target in queryDeviceId. Both are null until that result arrives.
     */
    private String selectLevel;
    private String selectId;
    private ConfirmDialog dialogHelper;
    /**
     * String form of ProtocolUtil.parseHex on a 4B545A reply's version digits, passed to the
     * version screen; null until that reply arrives.
     */
    private String versionCode;
    /**
     * "0x" plus the eight hex characters after the version digits; for example, reply
     * 4B545A0102AABBCCDD gives 0xAABBCCDD.
     */
    private String chengxiCode;
    private Dialog retryDialog;
    /**
     * OrderCallback sets this on any reply, and OrderWriteTimeoutTask reads it.
     */
    boolean responded;
    String logTag = "EngineeringSetingActivity";


    @Override
    protected void initViewData(Bundle savedInstanceState) {
        macAddress = getIntent().getStringExtra("macAddress");
        initViews();
        checkBluetoothAndSend();
    }

    private void checkBluetoothAndSend() {
        BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // A null adapter means the phone has no Bluetooth, and a disabled adapter only gets a
        // toast; nothing is sent in either case.
        if (bluetoothAdapter == null) {
            ToastUtils.showToast("该手机没有蓝牙功能");
        } else {
            if (bluetoothAdapter.isEnabled()) {
                // Same version-read order as the version screen uses: two fixed bytes, seven
                // command bytes, their checksum, then FE.
                deviceId = "4B545A000000000000" + ProtocolUtil.checkSum("5A000000000000").toUpperCase() + "FE";
                sendOrder(deviceId);
            } else {
                ToastUtils.showToast("请打开蓝牙");
            }
        }
    }

    private void initViews() {
        setCusTitleBar("工程设置");
        engineeringLayout = findViewById(R.id.ll_engset);
        versionLayout = findViewById(R.id.ll_version);
        touchLayout = findViewById(R.id.ll_touchs);
        versionText = findViewById(R.id.tv_version);
        touchText = findViewById(R.id.tv_touch);
        gongchengLayout = findViewById(R.id.ll_gongcheng);
        tihaoLayout = findViewById(R.id.ll_set_tihao);
        tijinLayout = findViewById(R.id.ll_tijinkaiguang);
        tihaoText = findViewById(R.id.tv_tihao);

        engineeringLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        touchLayout.setOnClickListener(this);
        tihaoLayout.setOnClickListener(this);
        tijinLayout.setOnClickListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_engineering_setting;
    }

    private void sendOrder(final String order) {
        BitLogUtil.e(logTag, "发送指令=" + order);
        showProgressDialog();
        // Reset for each send, so the timeout judges only this order.
        responded = false;
        // The loading dialog cannot be closed by an outside touch. It stays until a reply, a
        // connect failure or the timeout dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);
        setLoadingDialogTvRemark("连接中");
        final byte[] orderBytes = HexUtils.hexToBytes(order);
        BleConnectOptions.Builder builder = new BleConnectOptions.Builder();
        builder.setConnectTimeout(3000);
        builder.setServiceDiscoverTimeout(3000);
        // The connect and service-discovery timeouts are each 3000 ms.
        BleConnectOptions options = new BleConnectOptions(builder);
        // The lambda captures orderBytes, so onConnected can hand them to OrderCallback for the
        // write.
        ClientManager.getClient().connect(macAddress, options, (code, profile) -> onConnected(orderBytes, code, profile));

    }

    private void onConnected(byte[] orderBytes, int code, BleGattProfile profile) {
        // Code 0 is success. Notifications on characteristic 1002 are enabled first, and
        // OrderCallback writes the order only after that request reports back, so the subscription
        // is in place before the device replies.
        if (code == 0) {
            BitLogUtil.e(logTag, "onResponse: connected");
            ClientManager.getClient().notify(macAddress, UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"),
                    UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"), new OrderCallback(this, orderBytes));
        } else {
            showRetryDialog("蓝牙连接失败");
        }
    }

    final void showRetryDialog(final String message) {
        dismissDialog();

        if (isDestroyed()) {
            return;
        }
        // Only one retry dialog is shown at a time. It is built on the UI thread because connect
        // and timeout callbacks call this method.
        if (retryDialog == null || !retryDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialogHelper == null) {
                        dialogHelper = new ConfirmDialog();
                    }
                    retryDialog = dialogHelper.showConfirmDialog(EngineeringSetingActivity.this, "",
                            message + "\n是否重新发送指令?", "重试", "取消", new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onButtonClick(int which) {
                                    // Button 0 is Retry. It resends deviceId, which is the last
                                    // order sent.
                                    if (which == 0) {
                                        sendOrder(deviceId);
                                    }
                                }
                            });
                    // Not cancelable, so the Back key does not dismiss it and a button must be
                    // chosen.
                    retryDialog.setCancelable(false);
                }
            });
        }
    }

    /**
     * Synchronized, so two notify callbacks cannot run these branches at once. The reply arrives
     * upper-cased and is dispatched by its leading hex characters; replies matching none of the
     * prefixes are ignored here.
     */
    final synchronized void handleOrderResponse(final String order) {
        BitLogUtil.e(logTag, "order==" + order);
        if (order.startsWith("4B545A")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    BitLogUtil.e(logTag, "获取了版本号=" + ProtocolUtil.parseHex(order.substring(6, 10)));
                    // Characters 6 to 9 are the two bytes after the header, for example "0102"
                    // from 4B545A0102. They feed both versionCode and the version text.
                    versionCode = "" + ProtocolUtil.parseHex(order.substring(6, 10));
                    chengxiCode = "0x" + order.substring(10, 18);
                    if (!TextUtils.isEmpty("" + ProtocolUtil.parseHex(order.substring(6, 10)))) {
                        versionText.setText(MoneyUtils.format(ProtocolUtil.parseHex(order.substring(6, 10))));
                    }
                }
            });
        } else if (order.startsWith("4B5505")) {
            // This reply goes to the server unchanged, and the order the server returns is sent to
            // the device next.
            queryDeviceId(order);
        } else if (order.startsWith("4B546A0")) {
            // This branch dismisses the progress dialog on the calling thread and posts only the
            // text update to the UI thread.
            dismissDialog();
            // The matched prefix is seven characters long, so index 7 is the single character
            // after it. For example, 4B546A03 gives 3 and "3号梯", while 0 shows the unset text.
            final int parseInt = Integer.parseInt(order.substring(7, 8));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (parseInt > 0) {
                        tihaoText.setText(parseInt + "号梯");
                    } else {
                        tihaoText.setText(parseInt + "未设置");
                    }
                }
            });
        }
    }

    private void queryDeviceId(final String order) {
        // level and target come from the touch selection, and the whole reply hex is sent under
        // mac.
        BaseMap map = new BaseMap<>();
        map.put("level", selectLevel);
        map.put("target", selectId);
        map.put("mac", order);
        BaseNetUtils.getInstance().post("/v1/protocol/decode-4Terminal", map, new DateCallBack<String>() {
            @Override
            public void onSuccess(int code, String data) {
                super.onSuccess(code, data);
                // Only code 2 is acted on; other success codes send nothing.
                if (code == 2) {
                    BitLogUtil.e(logTag, "获取设备id==" + data);
                    // The literal text "null" means the server gave no id, so nothing is sent.
                    if ("null".equals(data)) {
                        ToastUtils.showToast("获取的设备id为空");
                        return;
                    }
                    // The first and last characters are dropped; for example, a 24-character
                    // response becomes the 22 characters between its ends. The result is both the
                    // retry target and the next order.
                    deviceId = data.substring(1, (data.length() - 1));
                    sendOrder(data.substring(1, (data.length() - 1)));
                }
            }

            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_engset:
                Intent intentPro = new Intent(this, EngineeringDetailSetingActivity.class);
                intentPro.putExtra("macAddress", macAddress);
                startActivity(intentPro);
                break;
            case R.id.ll_version:
                // Ignores rapid repeat taps, so one tap opens one version screen.
                if (DensityUtils.isFastClick()) {
                    return;
                }
                Intent intentVersion = new Intent(this, EngineerVersionManagerActivity.class);
                // Passes the values parsed from the 4B545A reply, which are null if no such reply
                // has arrived, plus the device address.
                intentVersion.putExtra("chengxiAndCheckCode", chengxiCode);
                intentVersion.putExtra("versionCode", versionCode);
                intentVersion.putExtra("macAddress", macAddress);
                startActivity(intentVersion);
                break;
            case R.id.ll_touchs:
                Intent intentRef = new Intent(this, CommunityRelationActivity.class);
                startActivityForResult(intentRef, 100);
                break;
            case R.id.ll_set_tihao:
                Intent intentTihao = new Intent(this, EngineeringTiHaoSetActivity.class);
                intentTihao.putExtra("macAddress", macAddress);
                startActivityForResult(intentTihao, 10);
                break;
            case R.id.ll_tijinkaiguang:
                Intent intentTijin = new Intent(this, EngineeringTiJinSwitchActivity.class);
                intentTijin.putExtra("macAddress", macAddress);
                startActivityForResult(intentTijin, 10);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode. 101 is the touch selection, and 10 is
        // the tihao result from either child screen started with request code 10.
        switch (resultCode) {
            case 101:
                selectId = data.getStringExtra("selectId");
                selectLevel = data.getStringExtra("selectLevel");
                // This fixed order is stored in deviceId first, so Retry resends it.
                deviceId = "4B550B0500000000000005";
                sendOrder("4B550B0500000000000005");
                touchText.setText(data.getStringExtra("selectName"));
                break;
            case 10:
                // A missing extra falls back to 0, which is shown as "0号梯".
                int tihao = data.getIntExtra("tihao", 0);
                tihaoText.setText(tihao + "号梯");
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the BLE connection to the device when the screen is destroyed.
        ClientManager.getClient().disconnect(macAddress);
    }
}
