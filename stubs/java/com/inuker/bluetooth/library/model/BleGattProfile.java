// Stand-in for BluetoothKit's BleGattProfile (com.inuker.bluetooth:library, not served here).
package com.inuker.bluetooth.library.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleGattProfile {
    private final List<BleGattService> services = new ArrayList<>();

    public BleGattProfile(List<UUID> serviceUuids) {
        for (UUID uuid : serviceUuids) {
            // One empty service per UUID, unlike BluetoothKit's, which carry UUID and
            // characteristics.
            services.add(new BleGattService());
        }
    }

    public List<BleGattService> getServices() {
        return services;
    }
}
