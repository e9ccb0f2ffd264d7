/*
 * Singleton over the application context that turns a door or elevator open into one of three
 * brand-specific exchanges. setBleDeviceList supplies the user's devices. ScanBle runs a short
 * scan, keeps only results whose MAC matches that list, and passes the strongest to
 * OpenUnKnownBleDevice, which can also be called directly. Progress goes to the single
 * BleOpenListener, with onOpenScan and onOpenConnection coming before the success or failure
 * report. The device being opened is kept so cancelConnect can disconnect it.
 */
package com.bit.communityOwner.Bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bit.communityOwner.Bluetooth.ble.base.KTMessegeUtil;
import com.bit.communityOwner.Bluetooth.jinbo.JinboUtils;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.SPUtils;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.smarthome.bleself.sdk.BluetoothApiAction;
import com.smarthome.bleself.sdk.IBluetoothApiInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.common.ProtocolUtil;

/**
 * Opens the user's doors and elevators over Bluetooth: a scan picks the strongest device of the
 * user's list, or a chosen device is opened directly. Brand 1 goes through the smarthome lock SDK,
 * brand 2 gets the KT online frame, brand 3 (Jinbo) the call-lift frame.
 */
public class BleManager {
    private static final String TAG = "BleManager";
    /**
     * The KT service, with its write characteristic carrying the command and its notify
     * characteristic carrying the device's answer.
     */
    private static final UUID KT_SERVICE = UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");
    private static final UUID KT_WRITE = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");
    private static final UUID KT_NOTIFY = UUID.fromString("00001002-0000-1000-8000-00805f9b34fb");
    /**
     * A single scan runs for this many milliseconds, and ScanBle picks a device only when the scan
     * stops.
     */
    private static final int SCAN_MILLIS = 3000;

    private static BleManager instance;
    private final Context context;
    /**
     * Callbacks from the lock SDK and Jinbo paths are posted here, so the listener runs on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only devices in this list are ever matched by a scan; setBleDeviceList copies into it, so
     * later changes to the caller's list do not reach it.
     */
    private final List<BleDeviceBean> bleDeviceList = new ArrayList<>();
    private BleDeviceBean mCurrentDevice;
    private BleOpenListener listener;

    private BleManager(Context context) {
        // The application context is kept, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized BleManager getInstance(Context context) {
        if (instance == null) {
            instance = new BleManager(context);
        }
        return instance;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isBleOpen() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the adapter to switch on; false when the phone has none or refuses. */
    public boolean openBluetooth() {
        BluetoothAdapter adapter = adapter();
        if (adapter == null) {
            return false;
        }
        return adapter.isEnabled() || adapter.enable();
    }

    public void setBleDeviceList(List<BleDeviceBean> devices) {
        bleDeviceList.clear();
        if (devices != null) {
            bleDeviceList.addAll(devices);
        }
    }

    public void clearBleDeviceList() {
        bleDeviceList.clear();
    }

    public void setOnOpenListener(BleOpenListener listener) {
        this.listener = listener;
    }

    public BleDeviceBean getmCurrentDevice() {
        return mCurrentDevice;
    }

    /** Scans for the devices of the list and opens the one with the strongest signal. */
    public void ScanBle() {
        if (listener != null) {
            listener.onOpenScan();
        }
        final List<BleDeviceBean> found = new ArrayList<>();
        // One Bluetooth LE search lasting SCAN_MILLIS; its results arrive in the SearchResponse
        // below.
        SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(SCAN_MILLIS, 1).build();
        ClientManager.getClient().search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                for (BleDeviceBean bean : bleDeviceList) {
                    // MACs are compared without colons and ignoring case, so "AA:BB:CC:DD:EE:FF"
                    // matches "aabbccddeeff". A device seen several times is added again with its
                    // latest rssi, which does not change the pick.
                    if (!TextUtils.isEmpty(bean.getMac()) && sameMac(bean.getMac(), device.getAddress())) {
                        bean.setRssi(device.rssi);
                        found.add(bean);
                    }
                }
            }

            @Override
            public void onSearchStopped() {
                BleDeviceBean best = null;
                for (BleDeviceBean bean : found) {
                    // The comparison is strictly greater, so a tie keeps the device found first;
                    // readings of -60 and -75 pick the -60 device.
                    if (best == null || bean.getRssi() > best.getRssi()) {
                        best = bean;
                    }
                }
                if (best == null) {
                    fail("");
                } else {
                    OpenUnKnownBleDevice(best);
                }
            }

            @Override
            public void onSearchCanceled() {
                fail("");
            }
        });
    }

    /** Connects to the device and sends its brand's open command. */
    public void OpenUnKnownBleDevice(final BleDeviceBean device) {
        // Stored before anything else, so cancelConnect can reach this device even while the brand
        // exchange is running.
        mCurrentDevice = device;
        if (listener != null) {
            listener.onOpenConnection();
        }
        BitLogUtil.d(TAG, "open " + device.getName() + " type=" + device.getType());
        switch (device.getType()) {
            case 1:
                openMili(device);
                break;
            case 2:
                openKT(device);
                break;
            case 3:
                // Brand 3 connects with the MAC and a key number; its boolean result is posted to
                // the main thread and reported through result.
                JinboUtils.getInstance().ConnectBle(device.getMac(), keyNo(device),
                        ok -> handler.post(() -> result(device, ok)));
                break;
            default:
                fail("设备不支持");
                break;
        }
    }

    public void cancelConnect() {
        // Disconnects the current device's MAC through the BLE client; nothing happens when no
        // device is set or it has no MAC.
        if (mCurrentDevice != null && !TextUtils.isEmpty(mCurrentDevice.getMac())) {
            ClientManager.getClient().disconnect(mCurrentDevice.getMac());
        }
    }

    private void openKT(final BleDeviceBean device) {
        final String mac = device.getMac();
        // Two retries with a 2000 ms connect timeout; a non-zero code from connect, notify or
        // write is reported with the brand's failure text.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(2)
                .setConnectTimeout(2000)
                .build();
        ClientManager.getClient().connect(mac, options, (code, profile) -> {
            if (code != 0) {
                fail(failText(device));
                return;
            }
            // Notifications are enabled before the command is written, so the answer cannot arrive
            // unheard.
            ClientManager.getClient().notify(mac, KT_SERVICE, KT_NOTIFY, new BleNotifyResponse() {
                @Override
                public void onNotify(UUID service, UUID character, byte[] value) {
                    String hex = ProtocolUtil.bytesToHex(value).toUpperCase();
                    // Only notifications starting with 4B540A count as answers, and others are
                    // ignored. A 4B540A01 answer counts as opened, and any other answer ends in
                    // failure. The link is dropped before the result is reported.
                    if (hex.startsWith("4B540A")) {
                        ClientManager.getClient().disconnect(mac);
                        result(device, hex.startsWith("4B540A01"));
                    }
                }

                @Override
                public void onResponse(int notifyCode) {
                    if (notifyCode != 0) {
                        fail(failText(device));
                        return;
                    }
                    // writeNoRsp sends the online frame built by KTMessegeUtil without waiting for
                    // a write response; the outcome arrives as the notification above.
                    ClientManager.getClient().writeNoRsp(mac, KT_SERVICE, KT_WRITE,
                            KTMessegeUtil.makeOnlineCommand(device), writeCode -> {
                                if (writeCode != 0) {
                                    fail(failText(device));
                                }
                            });
                }
            });
        });
    }

    private void openMili(final BleDeviceBean device) {
        // The lock SDK needs the MAC and the device's pin; both outcomes are posted to the main
        // thread.
        BluetoothApiAction.bluetoothActionUnlock(device.getMac(), device.getPin(), context,
                new IBluetoothApiInterface.IBluetoothApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        handler.post(() -> result(device, true));
                    }

                    @Override
                    public void onFailure(String code) {
                        BitLogUtil.d(TAG, "lock sdk failure " + code);
                        handler.post(() -> result(device, false));
                    }
                });
    }

    /**
     * Common end of the brand paths: success goes to onOpenSucess, and failure goes to fail with
     * the door or elevator text.
     */
    private void result(BleDeviceBean device, boolean ok) {
        if (ok) {
            if (listener != null) {
                listener.onOpenSucess(device);
            }
        } else {
            fail(failText(device));
        }
    }

    private void fail(String msg) {
        if (listener != null) {
            listener.onOpenFaild(msg);
        }
    }

    private static String failText(BleDeviceBean device) {
        // deviceType 0 gets the door text; every other value gets the elevator text.
        return device.getDeviceType() == 0 ? "开门失败" : "开梯失败";
    }

    private static String keyNo(BleDeviceBean device) {
        // The device's own key number wins; otherwise the one stored under UserKeyNO in SPUtils is
        // used.
        return TextUtils.isEmpty(device.getKeyNo()) ? SPUtils.getInstance().getString("UserKeyNO") : device.getKeyNo();
    }

    private static boolean sameMac(String a, String b) {
        return a.replace(":", "").equalsIgnoreCase(b.replace(":", ""));
    }
}
