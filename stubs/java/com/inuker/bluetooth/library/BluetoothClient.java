// Stand-in for BluetoothKit's BluetoothClient (com.inuker.bluetooth:library, not served here).
// It uses the phone's BluetoothAdapter for on/off and talks to the devices in devices.BleAir;
// every callback comes on the main thread, as in BluetoothKit.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import devices.BleAir;
import devices.BlePeripheral;

public class BluetoothClient {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new HashMap<>();
    private final Map<BluetoothStateListener, BroadcastReceiver> stateReceivers = new HashMap<>();
    private SearchResponse searching;
    private Runnable searchEnd;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isBleSupported() {
        return adapter() != null;
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean openBluetooth() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.enable();
    }

    public void registerBluetoothStateListener(final BluetoothStateListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    listener.onBluetoothStateChanged(true);
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    listener.onBluetoothStateChanged(false);
                }
            }
        };
        stateReceivers.put(listener, receiver);
        context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        BroadcastReceiver receiver = stateReceivers.remove(listener);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /** Reports every device in range once, then stops after duration x times ms. */
    public void search(SearchRequest request, final SearchResponse response) {
        if (!isBluetoothOpened()) {
            main.post(response::onSearchCanceled);
            return;
        }
        stopSearch();
        searching = response;
        main.post(() -> {
            response.onSearchStarted();
            // Every device in BleAir.inRange() is reported once, right at the start, instead of as
            // BluetoothKit's scans find it over the duration.
            for (BlePeripheral p : BleAir.inRange()) {
                response.onDeviceFounded(new SearchResult(p.getMac(), p.getName(), p.getRssi()));
            }
        });
        searchEnd = () -> {
            searching = null;
            searchEnd = null;
            response.onSearchStopped();
        };
        main.postDelayed(searchEnd, (long) request.getDuration() * Math.max(1, request.getTimes()));
    }

    public void stopSearch() {
        if (searching != null) {
            main.removeCallbacks(searchEnd);
            final SearchResponse response = searching;
            searching = null;
            searchEnd = null;
            main.post(response::onSearchCanceled);
        }
    }

    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        final Connection existing = connections.get(key(mac));
        if (existing != null && existing.peripheral.isConnected()) {
            main.post(() -> response.onResponse(REQUEST_SUCCESS, new BleGattProfile(existing.peripheral.services())));
            return;
        }
        final BlePeripheral peripheral = isBluetoothOpened() ? BleAir.find(mac) : null;
        if (peripheral != null) {
            final Connection connection = new Connection(mac, peripheral);
            if (peripheral.connect(connection)) {
                connections.put(key(mac), connection);
                connection.post(() -> response.onResponse(REQUEST_SUCCESS, new BleGattProfile(peripheral.services())), 0);
                return;
            }
        }
        // Nothing answers: every attempt waits for its timeout.
        long wait = options == null ? 0 : (long) options.getConnectTimeout() * (options.getConnectRetry() + 1);
        main.postDelayed(() -> response.onResponse(REQUEST_FAILED, null), wait);
    }

    public void disconnect(String mac) {
        Connection connection = connections.remove(key(mac));
        if (connection != null) {
            connection.clear();
            connection.peripheral.disconnect();
        }
    }

    public void notify(String mac, UUID service, UUID character, final BleNotifyResponse response) {
        Connection connection = connections.get(key(mac));
        if (connection == null) {
            main.post(() -> response.onResponse(REQUEST_FAILED));
            return;
        }
        // Only records the listener for later onNotify calls; nothing is written to the device,
        // whereas BluetoothKit turns notifications on at the device.
        connection.notifies.put(service + "/" + character, response);
        connection.post(() -> response.onResponse(REQUEST_SUCCESS), 0);
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        send(mac, service, character, value, response);
    }

    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        // Behaves exactly like write here, whereas BluetoothKit's writeNoRsp writes without asking
        // the device for a response.
        send(mac, service, character, value, response);
    }

    private void send(String mac, final UUID service, final UUID character, byte[] value, final BleWriteResponse response) {
        final Connection connection = connections.get(key(mac));
        if (connection == null) {
            main.post(() -> response.onResponse(REQUEST_FAILED));
            return;
        }
        final byte[] data = value.clone();
        connection.post(() -> {
            // Success is reported before the value is handed to the peripheral, so once connected
            // a write never fails in this stub.
            response.onResponse(REQUEST_SUCCESS);
            connection.peripheral.write(service, character, data);
        }, 0);
    }

    /** Services are not cached by this stand-in, so there is nothing to drop. */
    public void refreshCache(String mac) {
    }

    /** Drops the requests still queued for this device. */
    public void clearRequest(String mac, int type) {
        Connection connection = connections.get(key(mac));
        if (connection != null) {
            // The type argument is ignored and every queued request for the device is dropped,
            // whereas BluetoothKit clears requests by type.
            connection.clear();
        }
    }

    private static String key(String mac) {
        return BleAir.normalize(mac);
    }

    private class Connection implements BlePeripheral.Link {
        final String mac;
        final BlePeripheral peripheral;
        final Map<String, BleNotifyResponse> notifies = new HashMap<>();
        final List<Runnable> pending = new ArrayList<>();

        Connection(String mac, BlePeripheral peripheral) {
            this.mac = mac;
            this.peripheral = peripheral;
        }

        void post(final Runnable task, long delay) {
            Runnable wrapped = new Runnable() {
                @Override
                public void run() {
                    pending.remove(this);
                    task.run();
                }
            };
            pending.add(wrapped);
            main.postDelayed(wrapped, delay);
        }

        void clear() {
            for (Runnable r : pending) {
                main.removeCallbacks(r);
            }
            pending.clear();
        }

        @Override
        public void onNotify(final UUID service, final UUID character, final byte[] value) {
            main.post(() -> {
                BleNotifyResponse response = notifies.get(service + "/" + character);
                if (response != null) {
                    response.onNotify(service, character, value);
                }
            });
        }

        @Override
        public void onDisconnected() {
            main.post(() -> connections.remove(key(mac)));
        }
    }
}
