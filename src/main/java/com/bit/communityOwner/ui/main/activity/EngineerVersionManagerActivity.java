/*
 * Reads firmware versions from a BLE device whose address comes in the "macAddress" intent extra.
 * Each read builds a hex order, and connectAndSendOrder takes it through ConnectCallback,
 * NotifyCallback and WriteCallback: connect, enable notifications, write the order, then arm a
 * timeout. A reply reaches handleNotifyOrder, which picks the text view by the reply's header. A
 * failed connect or a missing reply opens the retry dialog, whose Retry resends the same order.
 * The responded flag is shared with those callbacks and is reset before each send.
 */
package com.bit.communityOwner.ui.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.Bluetooth.ble.ClientManager;
import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.lib.util.BitLogUtil;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;

import app.common.ConfirmDialog;
import app.common.HexUtils;
import app.common.MoneyUtils;
import app.common.ProtocolUtil;

public class EngineerVersionManagerActivity extends BaseTextSizeActivity {

    String macAddress;
    private TextView mainVersionText;
    private TextView subVersionText1;
    private TextView subVersionText2;
    /**
     * Typed as Object and package-visible so ConnectCallback and WriteCallback can log under this
     * screen's tag.
     */
    static final Object logTag = "EngineerVersionManagerActivity";

    ConfirmDialog dialogHelper;
    Dialog retryDialog;
    /**
     * NotifyCallback sets this when a reply arrives, and WriteTimeoutTask reads it; false means
     * the pending order is still unanswered.
     */
    boolean responded;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_version_manager;
    }


    private void initView() {
        setCusTitleBar("版本管理", "升级", null);
        tv_title_right.setTextColor(getResources().getColor(R.color.color_theme));
        macAddress = getIntent().getStringExtra("macAddress");

        LinearLayout ll_dutou_zhu = findViewById(R.id.ll_dutou_zhu);
        LinearLayout ll_dutou_fu1 = findViewById(R.id.ll_dutou_fu1);
        LinearLayout ll_dutou_fu2 = findViewById(R.id.ll_dutou_fu2);
        mainVersionText = findViewById(R.id.tv_dutou_zhu);
        subVersionText1 = findViewById(R.id.tl_dutou_fu1);
        subVersionText2 = findViewById(R.id.tv_dutou_fu2);
        ll_dutou_zhu.setOnClickListener(this);
        ll_dutou_fu1.setOnClickListener(this);
        ll_dutou_fu2.setOnClickListener(this);

    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
        // Reads the main version as soon as the screen opens, after initView has set macAddress.
        loadInitialVersion();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dutou_zhu:
                readMainVersion(); // send order 5A
                break;
            case R.id.ll_dutou_fu1:
                readSubVersion1(); // send order 9A
                break;
            case R.id.ll_dutou_fu2:
                readSubVersion2(); // send order AA
                break;
        }
    }

    private void loadInitialVersion() {
        // init Get order 5A
        readMainVersion();
    }

    private void readSubVersion1() {
        // The order is two fixed bytes, then seven command bytes, then the upper-case checksum of
        // those seven bytes, then FE. The three reads differ only in the first command byte (9A,
        // AA or 5A).
        String order = "4B549A000000000000" + ProtocolUtil.checkSum("9A000000000000").toUpperCase() + "FE";
        connectAndSendOrder(order);
        BitLogUtil.e(logTag, "副读头1：" + order);
    }

    private void readSubVersion2() {
        String order = "4B54AA000000000000" + ProtocolUtil.checkSum("AA000000000000").toUpperCase() + "FE";
        connectAndSendOrder(order);
        BitLogUtil.e(logTag, "副读头1：" + order);
    }

    private void readMainVersion() {
        String order = "4B545A000000000000" + ProtocolUtil.checkSum("5A000000000000").toUpperCase() + "FE";
        connectAndSendOrder(order);
        BitLogUtil.e(logTag, "指令读头：" + order);
    }

    final void showRetryDialog(String message, String order) {
        dismissDialog();
        // Once the activity is destroyed, no dialog is attached to it.
        if (isDestroyed()) {
            return;
        }
        // Skips the call while a retry dialog is already showing, so repeated failures do not
        // stack dialogs. The dialog is built on the UI thread because BLE and Handler callbacks
        // call this method.
        if (retryDialog == null || !retryDialog.isShowing()) {
            runOnUiThread(new ShowRetryDialogTask(this, message, order));
        }
    }

    final void handleNotifyOrder(String order) {
        BitLogUtil.e(logTag, "onResponse onNotify: order==" + order);
        // Both letter cases are accepted, though NotifyCallback already upper-cases the hex.
        // Characters 6 to 9 are the two bytes after the header; for a reply starting 4B545A0102
        // they are "0102". That text goes to ProtocolUtil.parseHex, and the result is shown as "v"
        // plus its MoneyUtils format.
        if (order.startsWith("4b545a") || order.startsWith("4B545A")) { // main version
            mainVersionText.setText("v" + MoneyUtils.format(ProtocolUtil.parseHex(order.substring(6, 10))));
        } else if (order.startsWith("4b549a") || order.startsWith("4B549A")) { // read sub 1
            subVersionText1.setText("v" + MoneyUtils.format(ProtocolUtil.parseHex(order.substring(6, 10))));
        } else if (order.startsWith("4b54aa") || order.startsWith("4B54AA")) { //  read sub 2
            subVersionText2.setText("v" + MoneyUtils.format(ProtocolUtil.parseHex(order.substring(6, 10))));
        } else if (order.startsWith("4b548a") || order.startsWith("4B548A")) {

        }
    }

    final void connectAndSendOrder(String order) {
        showProgressDialog();
        // Cleared before each attempt, so a reply to an earlier order cannot stop this order's
        // timeout from offering a retry.
        responded = false;
        byte[] orderBytes = HexUtils.hexToBytes(order);
        BleConnectOptions.Builder builder = new BleConnectOptions.Builder();
        builder.setConnectTimeout(3000);
        builder.setServiceDiscoverTimeout(3000);
        // Allows up to three connect retries of 2000 ms each and one service-discovery retry at
        // 3000 ms.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(2000)
                .setServiceDiscoverRetry(1)
                .setServiceDiscoverTimeout(3000)
                .build();
        // ConnectCallback receives the result and keeps both the bytes to write and the hex text
        // needed for a retry.
        ClientManager.getClient().connect(macAddress, options,
                new ConnectCallback(this, orderBytes, order));
    }
}
