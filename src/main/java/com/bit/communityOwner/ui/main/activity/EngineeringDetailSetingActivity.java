/*
 * Reads a BLE device's parameter frame, lets the user edit it, and writes it back. On open a query
 * frame is sent, and the notified reply is split by handleResponse into two-character hex fields
 * that fill the views. Taps and pickers change those fields, and saveSettings builds a write
 * frame, stores it in lastCommand and sends it. An echoed frame equal to lastCommand confirms the
 * save. Each send goes connect, then subscribe through BleCommandCallback, then write, then a
 * 6-second wait, sharing responded and the retry dialog with BleCommandCallback and
 * RetryDialogTask.
 */
package com.bit.communityOwner.ui.main.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bit.communityOwner.Bluetooth.ble.ClientManager;
import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.common.ConfirmDialog;
import app.common.DensityUtils;
import app.common.HexUtils;
import app.common.ProtocolUtil;
import pickerview.OptionsPicker;
import picker.OptionsPickerBuilder;

public class EngineeringDetailSetingActivity extends BaseTextSizeActivity {

    String tag = EngineeringDetailSetingActivity.class.getSimpleName();

    /**
     * Read from the intent extra "macAddress" in initViewData; every connect, notify and write
     * targets it.
     */
    String macAddress;
    /**
     * Assigned by RetryDialogTask; showRetryDialog checks whether it is showing so a second retry
     * dialog is not stacked on the first.
     */
    Dialog retryDialog;
    ConfirmDialog dialogHelper;
    /**
     * Cleared by sendCommand and set by BleCommandCallback.onNotify; the delayed check after each
     * write reads it to decide whether to offer a retry.
     */
    boolean responded;

    private BluetoothAdapter bluetoothAdapter;

    private ScrollView scrollView;    //scollview

    private TextView tvAndroid, tvCard, tvRide, tvIos;
    private ImageView ivCameraWeak, ivCameraNormal, ivCameraStrong, ivCameraStronger;
    private ImageView ivFocusClose, ivFocusSensor, ivFocusOpen;
    private ImageView ivLightClose, ivLightSensor, ivLightOpen;

    private LinearLayout androidLayout, iosLayout, cardLayout, tihao01Layout, tihao02Layout, focusOpenLayout,
            lightCloseLayout, lightSensorLayout, lightOpenLayout, cameraWeakLayout,cameraNormalLayout,cameraStrongLayout,cameraStrongerLayout;

    /**
     * Most hold two-character hex bytes for the write frame. focusValue and lightValue hold two
     * binary digits, config holds the binary string of the configuration byte, and checksum holds
     * that byte as hex.
     */
    private String iosThreshold, androidThreshold, cardThreshold, broadcastInterval, cameraLevel, config, checksum, focusValue, lightValue;
    /**
     * Either the last query reply or the last frame saved. If empty, saving is blocked; after a
     * save it is compared with the device's echo.
     */
    private String lastCommand;

    //阈值选择器的数据
    final List<String> thresholdOptions = new ArrayList<>();

    /**
     * 连接设备
     *
     * @param command 要发送的指令
     */
    final void sendCommand(String command) {
        BitLogUtil.e(tag, "发送指令=" + command);
        showProgressDialog();
        // Reset before connecting so that a reply to this send is what the timeout after its write
        // looks for.
        responded = false;
        loadingDialog.setCanceledOnTouchOutside(false);
        setLoadingDialogTvRemark("连接中");
        final byte[] data = HexUtils.hexToBytes(command);

        // Connect and service discovery each give up after 3000 ms; a failure reaches onConnected
        // with a non-zero status.
        BleConnectOptions.Builder builder = new BleConnectOptions.Builder();
        builder.setConnectTimeout(3000);
        builder.setServiceDiscoverTimeout(3000);
        // The original hex string travels with the bytes so that a retry dialog can resend exactly
        // the same command.
        ClientManager.getClient().connect(
                this.macAddress,
                new BleConnectOptions(builder),
                (status, profile) -> onConnected(data, command, status, profile)
        );
    }

    private void onConnected(byte[] data, String command, int status, BleGattProfile profile) {
        // Status 0 is treated as connected. The subscription to the notify characteristic is made
        // first; BleCommandCallback writes the frame only when that answers. Any other status
        // offers a retry with the same command.
        if (status == 0) {
            BitLogUtil.e(tag,"onResponse: connected");
            ClientManager.getClient().notify(
                    this.macAddress,
                    UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"),
                    UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"),
                    new BleCommandCallback(
                            this,
                            data,
                            command
                    )
            );
            return;
        }
        showRetryDialog("蓝牙连接失败", command);
    }

    private void sendQueryCommand() {
        // Bails out with a toast when the phone has no adapter or Bluetooth is off, so no connect
        // is attempted in either case.
        BluetoothManager b = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = b.getAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils.showToast("该手机没有蓝牙功能");
            return;
        }
        //开启蓝牙
        if (!bluetoothAdapter.isEnabled()) {
            ToastUtils.showToast("请打开蓝牙");
            return;
        }
        // Query body: the 1A code followed by six zero bytes. handleResponse recognises the reply
        // by the same code after the 4B54 prefix.
        String test = "1A000000000000";
        String e = ProtocolUtil.calcChecksum(test);
        // Frame layout shared with saveSettings: fixed prefix, body, upper-cased checksum of the
        // body, then FE.
        String order = "4B54" + test + e.toUpperCase() + "FE";
        sendCommand(order);
    }


    private void initViews() {
        // The title bar's right-hand button is the save action.
        setCusTitleBar("工程设置", "保存", view -> saveSettings());
        tv_title_right.setTextColor(Color.parseColor("#fd9152"));

        scrollView = findViewById(R.id.scroll_canshu);
        androidLayout = findViewById(R.id.ll_android);
        iosLayout = findViewById(R.id.ll_ios);
        cardLayout = findViewById(R.id.ll_card);
        tihao01Layout = findViewById(R.id.ll_tihao_01);
        tihao02Layout = findViewById(R.id.ll_tihao_02);
        focusOpenLayout = findViewById(R.id.ll_focus_open);
        lightCloseLayout = findViewById(R.id.ll_light_close);
        lightSensorLayout = findViewById(R.id.ll_light_sensor);
        lightOpenLayout = findViewById(R.id.ll_light_open);
        cameraWeakLayout = findViewById(R.id.ll_camera_weak);
        cameraNormalLayout=findViewById(R.id.ll_camera_normal);
        cameraStrongLayout=findViewById(R.id.ll_camera_strong);
        cameraStrongerLayout=findViewById(R.id.ll_camera_stronger);

        tvAndroid = findViewById(R.id.tv_android);
        tvCard = findViewById(R.id.tv_card);
        tvRide = findViewById(R.id.tv_ride);
        tvIos = findViewById(R.id.tv_ios);

        ivCameraWeak = findViewById(R.id.iv_camera_weak);
        ivCameraNormal = findViewById(R.id.iv_camera_normal);
        ivCameraStrong = findViewById(R.id.iv_camera_strong);
        ivCameraStronger = findViewById(R.id.iv_camera_stronger);
        ivFocusClose = findViewById(R.id.iv_focus_close);
        ivFocusSensor = findViewById(R.id.iv_focus_sensor);
        ivFocusOpen = findViewById(R.id.iv_focus_open);

        ivLightClose = findViewById(R.id.iv_light_close);
        ivLightSensor = findViewById(R.id.iv_light_sensor);
        ivLightOpen = findViewById(R.id.iv_light_open);

        // All these rows route to this activity's onClick, which dispatches on the view id.
        androidLayout.setOnClickListener(this);
        iosLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        tihao01Layout.setOnClickListener(this);
        tihao02Layout.setOnClickListener(this);
        focusOpenLayout.setOnClickListener(this);
        lightCloseLayout.setOnClickListener(this);
        lightSensorLayout.setOnClickListener(this);
        lightOpenLayout.setOnClickListener(this);
        cameraWeakLayout.setOnClickListener(this);
        cameraNormalLayout.setOnClickListener(this);
        cameraStrongLayout.setOnClickListener(this);
        cameraStrongerLayout.setOnClickListener(this);


        //   选择器里面的数据
        for (int i = 0x10; i < 0xFF; i++) {
            final String hexString = "0x" + Integer.toHexString(i);
            thresholdOptions.add(hexString.toUpperCase());
        }

    }


    //阈值选择后的回调
    private void onAndroidThresholdSelected(int options1, int option2, int options3, View v) {
        // options1 is the picked index into thresholdOptions. Index 0 gives "0X10", which stores
        // "10" and shows "0X10".
        androidThreshold = thresholdOptions.get(options1).substring(2, 4);
        tvAndroid.setText(thresholdOptions.get(options1));
    }

    private void onIosThresholdSelected(int options1, int option2, int options3, View v) {
        iosThreshold = thresholdOptions.get(options1).substring(2, 4);
        tvIos.setText(thresholdOptions.get(options1));
    }

    private void onCardThresholdSelected(int options1, int option2, int options3, View v) {
        cardThreshold = thresholdOptions.get(options1).substring(2, 4);
        tvCard.setText(thresholdOptions.get(options1));
    }


    private void saveSettings() {
        // Repeated taps in quick succession are dropped so the same frame is not sent twice in a
        // row.
        if (DensityUtils.isFastClick()){
            return;
        }
        // Empty means no query reply has been parsed yet, so the threshold, camera, focus and
        // light fields may still be null.
        if (TextUtils.isEmpty(lastCommand)) {
            Toast.makeText(EngineeringDetailSetingActivity.this, "请重新连接蓝牙获取参数", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tvRide.getText().toString().trim())) {
            Toast.makeText(EngineeringDetailSetingActivity.this, "请填写广播乘梯时间间隔", Toast.LENGTH_SHORT).show();
            return;
        }
        // The interval must be 3 to 240 in decimal so that it fits in one byte of the frame.
        if (Integer.parseInt(tvRide.getText().toString().trim()) > 240 || Integer.parseInt(tvRide.getText().toString().trim()) < 3) {
            Toast.makeText(EngineeringDetailSetingActivity.this, "广播乘梯时间间隔请设置在3-240之间", Toast.LENGTH_SHORT).show();
            return;
        }
        // Converted to hex and padded to two characters: 5 becomes "5" then "05", and 240 becomes
        // "F0".
        broadcastInterval = Integer.toHexString(Integer.parseInt(tvRide.getText().toString().trim())).toUpperCase();
        if (broadcastInterval.length() == 1) {
            broadcastInterval = "0" + broadcastInterval;
        }
        // Rebuilds the configuration byte as eight binary digits, with focus in bits 2-3 and light
        // in bits 4-5. The same positions are read back in handleResponse. For example, focus "01"
        // and light "10" give "00011000".
        config = "00" + focusValue + lightValue + "00";
        checksum = ProtocolUtil.binaryToHex(config);


        // The fields follow the same order as the query reply parsed in handleResponse: android,
        // ios, card, interval, camera level, configuration byte. Only the leading code differs (2A
        // instead of 1A).
        String test = "2A" + androidThreshold + iosThreshold + cardThreshold + broadcastInterval + cameraLevel + checksum;
        String e = ProtocolUtil.calcChecksum(test);
        String order = "4B54" + test + e.toUpperCase() + "FE";
        BitLogUtil.e("sdsdsdsd", "4B542A" + androidThreshold + iosThreshold + cardThreshold + broadcastInterval + cameraLevel + checksum + e.toUpperCase() + "FE");

        // 记录发送的指令
        lastCommand = order;
        sendCommand(order);

    }

    /**
     * Called from the connect callback and from the delayed timeout, so the dialog is posted to
     * the UI thread. The progress dialog is dismissed first. Nothing is shown once the activity is
     * destroyed, or while a retry dialog is already up.
     */
    final void showRetryDialog(String cause, String command) {
        dismissDialog();
        if (isDestroyed()) {
            return;
        }
        if (retryDialog == null || !retryDialog.isShowing()) {
            runOnUiThread(new RetryDialogTask(
                    this,
                    cause,
                    command
            ));
        }
    }


    /**
     * Receives the upper-cased hex of a notification. Characters 0-5 are the prefix and code, and
     * each later field is two characters, one byte.
     */
    final void handleResponse(String order) {
        BitLogUtil.e(tag,"order=="+order);
        if (order.startsWith("4B541A")) {
            //保存指令
            lastCommand = order;
            //Android
            androidThreshold = order.substring(6, 8);
            // iOS
            iosThreshold = order.substring(8, 10);
            // 门禁卡
            cardThreshold = order.substring(10, 12);
            //广播间隔
            broadcastInterval = order.substring(12, 14);
            //摄像头
            cameraLevel = order.substring(14, 16);
            //配置字节
            checksum = order.substring(16, 18);
            // The configuration byte is turned into a binary string. Characters 2-4 are focus and
            // 4-6 are light, matching the "00" + focus + light + "00" layout that saveSettings
            // builds.
            config = ProtocolUtil.hexToBinary(order.substring(16, 18));
            focusValue = config.substring(2, 4);
            lightValue = config.substring(4, 6);

            //刷新界面
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvAndroid.setText("0x" + order.substring(6, 8));
                    tvIos.setText("0x" + order.substring(8, 10));
                    tvCard.setText("0x" + order.substring(10, 12));
                    // The interval byte is shown in decimal, so "0A" displays as "10", which is
                    // the form saveSettings parses back.
                    tvRide.setText("" + Integer.parseInt(order.substring(12, 14), 16));
                    // The same four codes that onClick assigns to cameraLevel. Any other code
                    // leaves the camera icons as they were.
                    if (order.substring(14, 16).equals("32")) {
                        ivCameraWeak.setImageResource(R.mipmap.ic_ys);
                        ivCameraNormal.setImageResource(R.mipmap.wxz);
                        ivCameraStrong.setImageResource(R.mipmap.wxz);
                        ivCameraStronger.setImageResource(R.mipmap.wxz);
                    } else if (order.substring(14, 16).equals("16")) {
                        ivCameraWeak.setImageResource(R.mipmap.wxz);
                        ivCameraNormal.setImageResource(R.mipmap.ic_ys);
                        ivCameraStrong.setImageResource(R.mipmap.wxz);
                        ivCameraStronger.setImageResource(R.mipmap.wxz);
                    } else if (order.substring(14, 16).equals("0A")) {
                        ivCameraWeak.setImageResource(R.mipmap.wxz);
                        ivCameraNormal.setImageResource(R.mipmap.wxz);
                        ivCameraStrong.setImageResource(R.mipmap.ic_ys);
                        ivCameraStronger.setImageResource(R.mipmap.wxz);
                    } else if (order.substring(14, 16).equals("00")) {
                        ivCameraWeak.setImageResource(R.mipmap.wxz);
                        ivCameraNormal.setImageResource(R.mipmap.wxz);
                        ivCameraStrong.setImageResource(R.mipmap.wxz);
                        ivCameraStronger.setImageResource(R.mipmap.ic_ys);
                    }
                    // "00" selects close, "01" selects sensor, and any other value, including the
                    // "10" set by onClick, selects open. Light uses the same mapping.
                    if (config.substring(2, 4).equals("00")) {
                        ivFocusClose.setImageResource(R.mipmap.ic_ys);
                        ivFocusSensor.setImageResource(R.mipmap.wxz);
                        ivFocusOpen.setImageResource(R.mipmap.wxz);
                    } else if (config.substring(2, 4).equals("01")) {
                        ivFocusClose.setImageResource(R.mipmap.wxz);
                        ivFocusSensor.setImageResource(R.mipmap.ic_ys);
                        ivFocusOpen.setImageResource(R.mipmap.wxz);
                    } else {
                        ivFocusClose.setImageResource(R.mipmap.wxz);
                        ivFocusSensor.setImageResource(R.mipmap.wxz);
                        ivFocusOpen.setImageResource(R.mipmap.ic_ys);
                    }

                    if (config.substring(4, 6).equals("00")) {
                        ivLightClose.setImageResource(R.mipmap.ic_ys);
                        ivLightSensor.setImageResource(R.mipmap.wxz);
                        ivLightOpen.setImageResource(R.mipmap.wxz);
                    } else if (config.substring(4, 6).equals("01")) {
                        ivLightClose.setImageResource(R.mipmap.wxz);
                        ivLightSensor.setImageResource(R.mipmap.ic_ys);
                        ivLightOpen.setImageResource(R.mipmap.wxz);
                    } else {
                        ivLightClose.setImageResource(R.mipmap.wxz);
                        ivLightSensor.setImageResource(R.mipmap.wxz);
                        ivLightOpen.setImageResource(R.mipmap.ic_ys);
                    }

                }
            });
        } else if (order.startsWith("4B542A")) {
            // An echo equal to the saved frame counts as success. Otherwise the saved frame is
            // sent again through the full connect, notify and write sequence.
            if (lastCommand.equals(order)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("设置成功");
                    }
                });
            } else {
                sendCommand(lastCommand);
            }
        }

    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        macAddress = getIntent().getStringExtra("macAddress");
        initViews();
        // The query is sent straight after the views are bound, so the fields are filled as soon
        // as the device replies.
        sendQueryCommand();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_engineering_detial_setting;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_android://选择android阈值
                // A new picker is built on each tap over the shared thresholdOptions list.
                // Selecting a value only changes local state; nothing is sent until save.
                OptionsPicker androidPicker = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                    //返回的分别是三个级别的选中位置
                    onAndroidThresholdSelected(options1, option2, options3, v);
                }).setThemeColor(ContextCompat.getColor(mContext, R.color.color_theme)).setTitleText("选择阈值").build();
                androidPicker.setPicker(thresholdOptions);
                androidPicker.show();
                break;
            case R.id.ll_ios:
                OptionsPicker iosPicker = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                    onIosThresholdSelected(options1, option2, options3, v);
                }).setThemeColor(ContextCompat.getColor(mContext, R.color.color_theme)).setTitleText("选择阈值").build();
                iosPicker.setPicker(thresholdOptions);
                iosPicker.show();
                break;
            case R.id.ll_card:
                OptionsPicker cardPicker = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                    onCardThresholdSelected(options1, option2, options3, v);
                }).setThemeColor(ContextCompat.getColor(mContext, R.color.color_theme)).setTitleText("选择阈值").build();
                cardPicker.setPicker(thresholdOptions);
                cardPicker.show();
                break;
            case R.id.ll_tihao_01:
                // The focus and light rows set two-bit codes "00", "01" or "10", which
                // saveSettings packs into the configuration byte.
                focusValue = "00";
                ivFocusClose.setImageResource(R.mipmap.ic_ys);
                ivFocusSensor.setImageResource(R.mipmap.wxz);
                ivFocusOpen.setImageResource(R.mipmap.wxz);
                break;
            case R.id.ll_tihao_02:
                focusValue = "01";
                ivFocusClose.setImageResource(R.mipmap.wxz);
                ivFocusSensor.setImageResource(R.mipmap.ic_ys);
                ivFocusOpen.setImageResource(R.mipmap.wxz);
                break;

            case R.id.ll_focus_open:
                focusValue = "10";
                ivFocusClose.setImageResource(R.mipmap.wxz);
                ivFocusSensor.setImageResource(R.mipmap.wxz);
                ivFocusOpen.setImageResource(R.mipmap.ic_ys);
                break;
            case R.id.ll_light_close:
                lightValue = "00";
                ivLightClose.setImageResource(R.mipmap.ic_ys);
                ivLightSensor.setImageResource(R.mipmap.wxz);
                ivLightOpen.setImageResource(R.mipmap.wxz);
                break;
            case R.id.ll_light_sensor:
                lightValue = "01";
                ivLightClose.setImageResource(R.mipmap.wxz);
                ivLightSensor.setImageResource(R.mipmap.ic_ys);
                ivLightOpen.setImageResource(R.mipmap.wxz);
                break;
            case R.id.ll_light_open:
                lightValue = "10";
                ivLightClose.setImageResource(R.mipmap.wxz);
                ivLightSensor.setImageResource(R.mipmap.wxz);
                ivLightOpen.setImageResource(R.mipmap.ic_ys);
                break;
            case R.id.ll_camera_weak:
                // Camera codes are "32", "16", "0A" and "00", the same values handleResponse
                // matches when it highlights an icon.
                cameraLevel = "32";
                ivCameraWeak.setImageResource(R.mipmap.ic_ys);
                ivCameraNormal.setImageResource(R.mipmap.wxz);
                ivCameraStrong.setImageResource(R.mipmap.wxz);
                ivCameraStronger.setImageResource(R.mipmap.wxz);
                break;
            case R.id.ll_camera_normal:
                cameraLevel = "16";
                ivCameraWeak.setImageResource(R.mipmap.wxz);
                ivCameraNormal.setImageResource(R.mipmap.ic_ys);
                ivCameraStrong.setImageResource(R.mipmap.wxz);
                ivCameraStronger.setImageResource(R.mipmap.wxz);
                break;
            case R.id.ll_camera_strong:
                cameraLevel = "0A";
                ivCameraWeak.setImageResource(R.mipmap.wxz);
                ivCameraNormal.setImageResource(R.mipmap.wxz);
                ivCameraStrong.setImageResource(R.mipmap.ic_ys);
                ivCameraStronger.setImageResource(R.mipmap.wxz);
                break;
            case R.id.ll_camera_stronger:
                cameraLevel = "00";
                ivCameraWeak.setImageResource(R.mipmap.wxz);
                ivCameraNormal.setImageResource(R.mipmap.wxz);
                ivCameraStrong.setImageResource(R.mipmap.wxz);
                ivCameraStronger.setImageResource(R.mipmap.ic_ys);
                break;
            default:
        }
    }
}
