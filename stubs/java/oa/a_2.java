// Stand-in for the vendor "MT BLE" SDK's manager (obfuscated oa.a_2, not served here): the phone's
// Bluetooth switch.
package oa;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class a_2 {
    private static a_2 instance;
    private final Context context;

    private a_2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized a_2 o(Context context) {
        if (instance == null) {
            instance = new a_2(context);
        }
        return instance;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /** Whether Bluetooth is on. */
    public boolean q() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Turns Bluetooth on or off. */
    public boolean n(boolean enable) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null) {
            return false;
        }
        return enable ? adapter.enable() : adapter.disable();
    }
}
