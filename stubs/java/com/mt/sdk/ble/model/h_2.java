// Stand-in for the vendor "MT BLE" SDK's write-and-wait task (obfuscated name h_2, not served here).
package com.mt.sdk.ble.model;

import android.bluetooth.BluetoothGattCharacteristic;

public class h_2 extends a_2 {
    public h_2(BluetoothGattCharacteristic writeCharacteristic, BluetoothGattCharacteristic readCharacteristic,
               byte[] datas, c_2 option) {
        super(datas, option);
    }
}
