// Stand-in for the vendor "MT BLE" SDK's result object (obfuscated name b_2, not served here).
package com.mt.sdk.ble.model;

public class b_2 {
    private final int code;

    public b_2(int code) {
        this.code = code;
    }

    /** 0 success, 1004 link lost, other values failure. */
    public int a() {
        return code;
    }

    @Override
    public String toString() {
        return "code=" + code;
    }
}
