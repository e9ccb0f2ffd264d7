// Stand-in for BluetoothKit's BleGattService (com.inuker.bluetooth:library, not served here).
package com.inuker.bluetooth.library.model;

public class BleGattService {
}
