// Stand-in for the radio space around the phone: the BLE door readers and elevator controllers
// in range. The BluetoothKit and vendor SDK stand-ins find, connect to and write to these.
package devices;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BleAir {
    private static final List<BlePeripheral> peripherals = new CopyOnWriteArrayList<>();

    private BleAir() {
    }

    public static void add(BlePeripheral peripheral) {
        peripherals.add(peripheral);
    }

    public static void clear() {
        for (BlePeripheral p : peripherals) {
            p.dropLink();
        }
        peripherals.clear();
    }

    public static List<BlePeripheral> inRange() {
        return new ArrayList<>(peripherals);
    }

    /** Finds a device by MAC, with or without colons, in any letter case. */
    public static BlePeripheral find(String mac) {
        if (mac == null) {
            return null;
        }
        String key = normalize(mac);
        for (BlePeripheral p : peripherals) {
            if (normalize(p.getMac()).equals(key)) {
                return p;
            }
        }
        return null;
    }

    public static String normalize(String mac) {
        return mac.replace(":", "").toUpperCase();
    }
}
