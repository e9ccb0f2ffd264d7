/*
 * Drives the phone's BLE advertising for door access. initOpenBroadcaster builds a list of offline
 * messages (sent as manufacturer data) or online messages (sent as the device name) from the
 * community's broadcast schema. It then schedules roundOpenAndClose, with a 1 second gap between
 * rounds. Each round hands the messages to the single-thread executor 5 seconds apart. For each
 * one, reSetMessageToBroadCaster stops the previous advertisement, renames the adapter, waits a
 * second and starts a new advertisement through innerBroadcast. ToastAdvertiseDelay starts a
 * separate short advertisement that a looper thread stops after a delay, and closeBroadCaster
 * stops advertising and both executors.
 */
package com.bit.communityOwner.Bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bit.communityOwner.Bluetooth.ble.base.KTMessegeUtil;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.lib.util.BitLogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.common.PrefsUtils;
import app.common.ProtocolUtil;

public class ProBleBoardCase {

    public static final int MILLIS = 5000;
    private static final String TAG = "ProBleBoardCase";
    private final Context mContext;
    private BluetoothManager bleManager;
    /**
     * Messages advertised in order on each round; rebuilt by initOpenBroadcaster.
     */
    private List<BroadcastMessageBean> messageLoopData = new ArrayList<>();
    //5 s 一循环
    private ScheduledExecutorService scheduledThreadPool;
    private ExecutorService singleThreadExecutor;
    /**
     * When true, an offline message is followed by a short flush-time advertisement even if the
     * KEY_OPEN_SCAN preference is off.
     */
    public static boolean isDanDianBroadcaset = false;
    public static boolean isOpenNearBroadcaster = false;

    /**
     * Used only by ToastAdvertiseDelay; the same instance starts and later stops that temporary
     * advertisement. Start failures only call super.
     */
    AdvertiseCallback callback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            BitLogUtil.e(TAG, "广播打开成功 onStartSuccess settingsInEffect" + settingsInEffect);
        }

        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
        }
    };


    /**
     * Takes its context from BaseApplication.getInstance() and gets the Bluetooth manager from it
     * once.
     */
    public ProBleBoardCase() {
        mContext = BaseApplication.getInstance();
        bleManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * The adapter name is set first because the advertisement includes the device name. Offline
     * messages advertise the name "OUT" and carry the message as manufacturer data; online
     * messages use the message itself as the name. The one-second sleep gives the rename time to
     * apply. An interrupt from shutdownNow restores the interrupt flag and skips advertising.
     */
    private void mFunOpen(BroadcastMessageBean broadcastMessageBean) {

        BluetoothAdapter bluetoothAdapter = bleManager.getAdapter();
        if (broadcastMessageBean.type == 0) {
            bluetoothAdapter.setName("OUT");
        } else {
            bluetoothAdapter.setName(broadcastMessageBean.getMessage());
        }
        System.out.println("Current Time = " + new Date());
        BitLogUtil.e(TAG, "打开广播=6");
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return;
        }
        ProBleBoardCase.innerBroadcast.mStartAdvertiser(bluetoothAdapter, broadcastMessageBean);
    }

    /**
     * Holder idiom: the instance is created on the first call, and class initialization makes that
     * thread-safe.
     */
    public static ProBleBoardCase getInstance() {
        //静态内部类单例
        return InstanceHolder.instance;
    }

    /**
     * 关闭前一个广播，重新广播
     */
    private void reSetMessageToBroadCaster(BroadcastMessageBean broadcastMessageBean) {
        // Order matters: stop the old advertisement, then start the new one, then check the
        // interrupt so a shut-down executor does not go on to the flush advertisement.
        BitLogUtil.d(TAG, "关闭广播: ");
        mFunClose();
        BitLogUtil.d(TAG, "打开广播: -----" + broadcastMessageBean);

        mFunOpen(broadcastMessageBean);
        if (Thread.currentThread().isInterrupted()) {
            return;
        }

        // Only after an offline message, and only while a community and token exist and either
        // KEY_OPEN_SCAN or isDanDianBroadcaset is set, a 1.5 second offline flush-time
        // advertisement follows.
        if (broadcastMessageBean.getType() == 0 && (BaseApplication.getCommunity() != null && BaseApplication.getTokenBean() != null)
                && (PrefsUtils.getBoolean(getInstance().mContext, "KEY_OPEN_SCAN", false)
                || isDanDianBroadcaset)) {
            ToastAdvertiseDelay(0, KTMessegeUtil.getOutlineFlushTimeMessage(), 1500);
        }
    }

    private static final class InstanceHolder {
        static final ProBleBoardCase instance = new ProBleBoardCase();
    }

    /**
     * Keeps one advertiser and one callback in static fields, so closeBroadcast stops whatever
     * mStartAdvertiser last started.
     */
    static class innerBroadcast {
        static BluetoothLeAdvertiser mBluetoothLeAdvertiser;
        /**
         * Failures are only logged by reason; nothing is retried.
         */
        static AdvertiseCallback mAdvertiseCallback = new AdvertiseCallback() {
            @Override
            public void onStartFailure(int errorCode) {
                super.onStartFailure(errorCode);
                BitLogUtil.d(TAG, "onStartFailure errorCode" + errorCode);
                // ADVERTISE_FAILED_DATA_TOO_LARGE，表示setAdvertiseData（）中的数据包超过31个字节。
                if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE) {
                    BitLogUtil.d(TAG, "Failed to start advertising as the advertise data to be broadcasted is larger than 31 bytes.");
                } else
                    // ADVERTISE_FAILED_TOO_MANY_ADVERTISERS，表示没有可用的广播实例。
                    if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS) {
                        BitLogUtil.d(TAG, "Failed to start advertising because no advertising instance is available.");
                    } else
                        // ADVERTISE_FAILED_ALREADY_STARTED,表示广播已经开启
                        if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED) {
                            BitLogUtil.d(TAG, "Failed to start advertising as the advertising is already started");
                        } else
                            // ADVERTISE_FAILED_INTERNAL_ERROR，表示内部错误
                            if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR) {
                                BitLogUtil.d(TAG, "Operation failed due to an internal error");
                            } else
                                // ADVERTISE_FAILED_FEATURE_UNSUPPORTED，表示不支持BLE peripheral特性
                                if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED) {
                                    BitLogUtil.d(TAG, "This feature is not supported on this platform");
                                }
            }

            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                super.onStartSuccess(settingsInEffect);
                BitLogUtil.d(TAG, "createAdvertiseData onStartSuccess settingsInEffect" + settingsInEffect);
                BitLogUtil.d("wfb", "蓝牙广播(开启/关闭)发送成功");
            }
        };

        /**
         * Stops with the same callback used to start, which Android uses to identify the
         * advertisement, then nulls the advertiser so a second close does nothing.
         */
        static void closeBroadcast() {
            if (mBluetoothLeAdvertiser != null) {
                BitLogUtil.d(TAG, "关闭蓝牙广播");
                mBluetoothLeAdvertiser.stopAdvertising(mAdvertiseCallback);
                mBluetoothLeAdvertiser = null;
            }
        }

        /**
         * Offline data puts the message bytes from ProtocolUtil.toBytes under manufacturer id 6.
         * Both variants also include the name and TX power, and everything together must fit the
         * 31-byte limit checked in the failure callback.
         */
        static AdvertiseData createAdvertiseData(BroadcastMessageBean broadcastMessageBean) {
            BitLogUtil.d(TAG, "createAdvertiseData: " + broadcastMessageBean.getMessage() + "----" + (broadcastMessageBean.getType() == 0 ? "离线" : "在线"));
            if (broadcastMessageBean.type == 0) {
                return new AdvertiseData.Builder()
                        .setIncludeDeviceName(true)
                        .setIncludeTxPowerLevel(true)
                        .addManufacturerData(6, ProtocolUtil.toBytes(broadcastMessageBean.getMessage()))
                        .build();
            } else {
                return new AdvertiseData.Builder()
                        .setIncludeDeviceName(true)
                        .setIncludeTxPowerLevel(true)
                        .build();
            }

        }

        static AdvertiseSettings createAdvertiseSettings() {
            AdvertiseSettings.Builder builder = new AdvertiseSettings.Builder();
            //ADVERTISE_MODE_LOW_LATENCY 模式：广播间隔大约是100ms
            //高频模式
            builder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);

            //功率等级
            builder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
            //可连接

            builder.setConnectable(true);

            return builder.build();
        }


        /**
         * @param mBluetoothAdapter 由系统的BluetoothManager.getAdapter()获得
         * @param broadcastMessageBean    广播内容
         */
        public static void mStartAdvertiser(BluetoothAdapter mBluetoothAdapter, BroadcastMessageBean broadcastMessageBean) {
            // A fresh advertiser is fetched and stored every time, even when starting is skipped.
            // Advertising starts only while both a community and a token bean exist.
            mBluetoothLeAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
            AdvertiseSettings mAdvSettings = createAdvertiseSettings();
            AdvertiseData mAdvData = createAdvertiseData(broadcastMessageBean);

            if (mBluetoothLeAdvertiser != null
                    && ((mAdvertiseCallback != null) && (BaseApplication.getCommunity() != null)
                    && (BaseApplication.getTokenBean() != null))) {
                if (mAdvertiseCallback != null && mBluetoothLeAdvertiser != null) {
                    mBluetoothLeAdvertiser.startAdvertising(mAdvSettings, mAdvData,
                            mAdvertiseCallback);
                }
            }
        }
    }

    private void mFunClose() {
        innerBroadcast.closeBroadcast();
    }

    /**
     * Runs on the scheduler thread and sleeps 5 seconds after queuing each message, so two
     * messages make a round of about 10 seconds before the 1 second delay. After shutdownNow, the
     * interrupted sleep is logged, and the next isShutdown check returns.
     */
    private void roundOpenAndClose() {

        for (BroadcastMessageBean broadcastMessageBean : messageLoopData) {
            if (scheduledThreadPool.isShutdown())
                return;
            singleThreadExecutor.execute(() -> {
                reSetMessageToBroadCaster(broadcastMessageBean);
            });
            BitLogUtil.e(TAG, "roundOpenAndClose==" + new Date());
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 打开临时广播，delay 毫秒后关闭
     *
     * @param type    0 离线   1 在线
     * @param delay   毫秒后关闭
     */
    public void ToastAdvertiseDelay(int type, String message, int delay) {
        // A null message returns at once, with no rename and no advertising.
        if (message == null) {
            return;
        }
        BluetoothAdapter mBluetoothAdapter = bleManager.getAdapter();
        Log.e(TAG, "ble name=" + mBluetoothAdapter.getName());
        BluetoothLeAdvertiser bluetoothLeAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .build();
        AdvertiseData data = null;
        // Type 0 renames the adapter to "OUT" and sends the message as manufacturer data id 6;
        // type 1 makes the message the adapter name.
        if (type == 0) {
            mBluetoothAdapter.setName("OUT");
            data = new AdvertiseData.Builder()
                    .setIncludeDeviceName(true)
                    .setIncludeTxPowerLevel(true)
                    .addManufacturerData(6, ProtocolUtil.toBytes(message))
                    .build();
        } else if (type == 1) {

            mBluetoothAdapter.setName(message);
            data = new AdvertiseData.Builder()
                    .setIncludeDeviceName(true)
                    .setIncludeTxPowerLevel(true)
                    .build();
        }
        // A rename may not be visible yet when read back; this is only logged.
        if (type == 1 && !message.equals(mBluetoothAdapter.getName())) {
            BitLogUtil.d(TAG, "ble name not yet applied: " + mBluetoothAdapter.getName());
        }

        if ((bluetoothLeAdvertiser != null) && (callback != null)) {
            bluetoothLeAdvertiser.startAdvertising(settings, data,
                    callback);
            BitLogUtil.d(TAG, "打开临时广播: " + message);
        }
        // A new thread with its own Looper runs the delayed stop, then quits the looper so the
        // thread ends. For example, a delay of 1500 stops the advertisement about 1.5 seconds
        // after it started.
        Thread t1 = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    // 关闭临时广播
                    if ((callback != null) && (bluetoothLeAdvertiser != null)) {
                        bluetoothLeAdvertiser.stopAdvertising(callback);
                        BitLogUtil.d(TAG, "关闭临时广播");
                    }
                    Looper.myLooper().quit();

                }, delay);
                Looper.loop();

            }
        };

        t1.start();
    }

    /**
     * Stops the looping advertisement and both executors; a temporary ToastAdvertiseDelay
     * advertisement still ends on its own timer.
     */
    public void closeBroadCaster() {
        mFunClose();
        if (scheduledThreadPool != null && !scheduledThreadPool.isShutdown()) {
            scheduledThreadPool.shutdownNow();
        }
        if (singleThreadExecutor != null && !singleThreadExecutor.isShutdown()) {
            singleThreadExecutor.shutdownNow();
        }
    }

    /**
     * Adds one message per device protocol: type "0" gives an offline message, anything else
     * including null gives an online one. With no schema there is a single online message.
     * BaseApplication.getCommunity() must not be null here. The old executors are shut down so
     * repeated calls never run two loops.
     */
    public void initOpenBroadcaster() {
        messageLoopData.clear();
        if (BaseApplication.getCommunity().getBroadcastSchema() != null) {

            for (Community.BroadcastSchema.DeviceProtocolsBean deviceProtocolsBean : BaseApplication.getCommunity().getBroadcastSchema().getDeviceProtocols()) {
                if (deviceProtocolsBean.getProtocolType() != null && deviceProtocolsBean.getProtocolType().equals("0")) {
                    messageLoopData.add(new BroadcastMessageBean(0, KTMessegeUtil.getOutlineBroadMessage()));
                } else {
                    messageLoopData.add(new BroadcastMessageBean(1, KTMessegeUtil.getOnlineBroadMessage()));
                }
            }
        } else {
            messageLoopData.add(new BroadcastMessageBean(1, KTMessegeUtil.getOnlineBroadMessage()));
        }

        if (scheduledThreadPool != null) {
            scheduledThreadPool.shutdownNow();
        }
        if (singleThreadExecutor != null) {
            singleThreadExecutor.shutdownNow();
        }
        scheduledThreadPool = Executors.newSingleThreadScheduledExecutor();
        singleThreadExecutor = Executors.newSingleThreadExecutor();

        // Fixed delay: each round starts 1 second after the previous one returns, so rounds never
        // overlap.
        scheduledThreadPool.scheduleWithFixedDelay(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           roundOpenAndClose();
                                                       }


                                                   }
                , 1
                , 1, TimeUnit.SECONDS);

    }

}
