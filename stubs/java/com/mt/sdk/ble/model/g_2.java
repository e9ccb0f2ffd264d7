// Stand-in for the vendor "MT BLE" SDK's write-only task (obfuscated name g_2, not served here).
package com.mt.sdk.ble.model;

import android.bluetooth.BluetoothGattCharacteristic;

public class g_2 extends a_2 {
    public g_2(BluetoothGattCharacteristic characteristic, byte[] datas, c_2 option) {
        super(datas, option);
    }
}
