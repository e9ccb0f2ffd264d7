// Stand-in for the vendor "MT BLE" SDK's serial connection (obfuscated pa.b_2, not served here).
// It talks to the devices in devices.BleAir on one worker thread, so events keep their order.
package pa;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.mt.sdk.ble.model.a_2.a_3;
import com.mt.sdk.ble.model.g_2;
import com.mt.sdk.ble.model.h_2;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import devices.BleAir;
import devices.BlePeripheral;

/**
 * Runs every connect, write and disconnect on one worker thread; notifications go to the task from
 * Y until it is DONE or times out, otherwise to the connection callback.
 */
public class b_2 {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    /** Connection events. */
    public abstract static class b_3 {
        public abstract void onConnect(com.mt.sdk.ble.model.b_2 result);

        public abstract void onDatasRecive(BluetoothGattCharacteristic characteristic, byte[] datas);

        public abstract void onDisConnect(com.mt.sdk.ble.model.b_2 result);

        public abstract void onManualDisConnect(com.mt.sdk.ble.model.b_2 result);

        public abstract void reTryConnect(int count);
    }

    private final oa.a_2 manager;
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private final BluetoothGattCharacteristic characteristic =
            new BluetoothGattCharacteristic(CHARACTERISTIC, BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private volatile BlePeripheral device;
    private volatile b_3 callback;
    private volatile h_2 waiting;

    private final BlePeripheral.Link link = new BlePeripheral.Link() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            worker.execute(() -> {
                h_2 task = waiting;
                if (task != null && task.getStatues() != a_3.DONE) {
                    task.onReciveDatas(characteristic, value);
                } else if (callback != null) {
                    callback.onDatasRecive(characteristic, value);
                }
            });
        }

        @Override
        public void onDisconnected() {
            worker.execute(() -> {
                device = null;
                if (callback != null) {
                    callback.onDisConnect(new com.mt.sdk.ble.model.b_2(1004));
                }
            });
        }
    };

    public b_2(Context context, oa.a_2 manager) {
        this.manager = manager;
    }

    /** Whether a device is connected. */
    public boolean H() {
        BlePeripheral d = device;
        return d != null && d.isConnected();
    }

    /** Connects to the device with this MAC, trying up to retry times. */
    public void a0(final String mac, final int retry, boolean autoReconnect, final b_3 cb) {
        callback = cb;
        worker.execute(() -> {
            // Makes retry + 1 attempts: retry 2 gives three tries with reTryConnect(1) and
            // reTryConnect(2), then onConnect with 1003 if all fail.
            for (int attempt = 0; attempt <= retry; attempt++) {
                if (attempt > 0) {
                    cb.reTryConnect(attempt);
                }
                BlePeripheral p = manager.q() ? BleAir.find(mac) : null;
                if (p != null) {
                    device = p;
                    if (p.connect(link)) {
                        cb.onConnect(new com.mt.sdk.ble.model.b_2(0));
                        return;
                    }
                    device = null;
                }
            }
            cb.onConnect(new com.mt.sdk.ble.model.b_2(1003));
        });
    }

    /** Writes a task and hands the next data from the device to it. */
    public void Y(final h_2 task) {
        worker.execute(() -> {
            BlePeripheral d = device;
            if (d == null) {
                task.onFail(new com.mt.sdk.ble.model.b_2(1004));
                return;
            }
            waiting = task;
            d.write(SERVICE, CHARACTERISTIC, task.getDatas());
            // Fails the task with -1 only if it is still waiting and not DONE; a newer Y replaces
            // waiting, so an older task's timeout does nothing.
            worker.schedule(() -> {
                if (waiting == task && task.getStatues() != a_3.DONE) {
                    waiting = null;
                    task.onFail(new com.mt.sdk.ble.model.b_2(-1));
                }
            }, task.getOption().a(), TimeUnit.MILLISECONDS);
        });
    }

    /** Writes data without waiting for an answer. */
    public void Z(final g_2 task) {
        worker.execute(() -> {
            BlePeripheral d = device;
            if (d != null) {
                d.write(SERVICE, CHARACTERISTIC, task.getDatas());
            }
        });
    }

    /** Disconnects on the phone's side. */
    public void D() {
        worker.execute(() -> {
            BlePeripheral d = device;
            device = null;
            waiting = null;
            if (d != null) {
                d.disconnect();
                if (callback != null) {
                    callback.onManualDisConnect(new com.mt.sdk.ble.model.b_2(0));
                }
            }
        });
    }
}
