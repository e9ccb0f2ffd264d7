// Stand-in for the QST offline SDK's BLE lock manager (fvblue.bluemanager, not served here).
// It finds the reader in devices.BleAir, sends the offline unlock frame with the key's digests
// and reports the reader's answer to the BuleListener.
package com.example.administrator.bluetest.fvblue.bluemanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.example.administrator.bluetest.fvblue.bluemanager.Listener.BuleListener;
import com.example.administrator.bluetest.fvblue.bluemanager.utils.BleLog;
import com.example.administrator.bluetest.fvblue.bluemanager.utils.BleOfflineProtocol;
import com.example.administrator.bluetest.fvblue.http.bean.Key;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import devices.BleAir;
import devices.BlePeripheral;

public class FVBuleManager {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static FVBuleManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BuleListener listener;

    public static synchronized FVBuleManager getInstance() {
        if (instance == null) {
            instance = new FVBuleManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        BleLog.i("FVBuleManager init");
    }

    public void setBuleListener(BuleListener listener) {
        this.listener = listener;
    }

    /** Opens the reader named like the key's device. */
    public void UnLock(Key key) {
        for (BlePeripheral p : BleAir.inRange()) {
            if (p.getName() != null && p.getName().equals(key.DeviceName)) {
                ImmediateUnLock(key, p.getMac());
                return;
            }
        }
        report(false, key, -1);
    }

    /** Opens the reader at this MAC: frame = unlock command, then "AppDigest|DevDigest". */
    public void ImmediateUnLock(final Key key, String macAddress) {
        final BlePeripheral reader = BleAir.find(macAddress);
        if (reader == null) {
            report(false, key, -1);
            return;
        }
        boolean linked = reader.connect(new BlePeripheral.Link() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                reader.disconnect();
                boolean ok = value.length >= 2 && value[0] == BleOfflineProtocol.OFFLINE_DEVICE_UNLOCK_COM && value[1] == 0;
                report(ok, key, value.length >= 2 ? value[1] : -1);
            }

            @Override
            public void onDisconnected() {
            }
        });
        if (!linked) {
            report(false, key, -1);
            return;
        }
        byte[] digests = (key.AppDigest + "|" + key.DevDigest).getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[digests.length + 1];
        frame[0] = BleOfflineProtocol.OFFLINE_DEVICE_UNLOCK_COM;
        System.arraycopy(digests, 0, frame, 1, digests.length);
        reader.write(SERVICE, CHARACTERISTIC, frame);
    }

    private void report(final boolean ok, final Key key, final int state) {
        main.post(() -> {
            if (listener != null) {
                listener.UnLock(ok, key, state);
            }
        });
    }

    public void destroy() {
        listener = null;
        instance = null;
    }
}
