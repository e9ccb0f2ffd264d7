// Stand-in for the vendor "MT BLE" SDK's task base class (obfuscated name a_2, not served here).
package com.mt.sdk.ble.model;

import android.bluetooth.BluetoothGattCharacteristic;

public class a_2 {
    /** Task state. */
    public enum a_3 {
        DONE
    }

    /** Task options: how long to wait for the device, in ms. */
    public static class c_2 {
        private final int timeout;

        public c_2(int timeout) {
            this.timeout = timeout;
        }

        public int a() {
            return timeout;
        }
    }

    private final byte[] datas;
    private final c_2 option;
    private volatile a_3 statues;

    protected a_2(byte[] datas, c_2 option) {
        this.datas = datas;
        this.option = option;
    }

    public byte[] getDatas() {
        return datas;
    }

    public c_2 getOption() {
        return option;
    }

    public void setStatues(a_3 statues) {
        this.statues = statues;
    }

    public a_3 getStatues() {
        return statues;
    }

    /** The device's answer to this task. */
    public void onReciveDatas(BluetoothGattCharacteristic characteristic, byte[] datas) {
    }

    /** No answer within the option's timeout, or the link is gone. */
    public void onFail(b_2 result) {
    }
}
