// Stand-in for the vendor smarthome BLE SDK's TEA cipher (not in the tree, not served): the
// public TEA block cipher (64-bit block, 128-bit key, 32 rounds, big-endian words).
package com.smarthome.bleself.sdk.ble;

public class BleSecurityTEA {
    private static final int DELTA = 0x9E3779B9;

    public byte[] decrypt(byte[] block, byte[] key) {
        int[] v = words(block, 2);
        int[] k = words(key, 4);
        int sum = DELTA * 32;
        for (int i = 0; i < 32; i++) {
            v[1] -= ((v[0] << 4) + k[2]) ^ (v[0] + sum) ^ ((v[0] >>> 5) + k[3]);
            v[0] -= ((v[1] << 4) + k[0]) ^ (v[1] + sum) ^ ((v[1] >>> 5) + k[1]);
            sum -= DELTA;
        }
        return bytes(v);
    }

    private static int[] words(byte[] b, int n) {
        int[] w = new int[n];
        for (int i = 0; i < n; i++) {
            w[i] = ((b[i * 4] & 0xFF) << 24) | ((b[i * 4 + 1] & 0xFF) << 16) | ((b[i * 4 + 2] & 0xFF) << 8) | (b[i * 4 + 3] & 0xFF);
        }
        return w;
    }

    private static byte[] bytes(int[] w) {
        byte[] b = new byte[w.length * 4];
        for (int i = 0; i < w.length; i++) {
            b[i * 4] = (byte) (w[i] >>> 24);
            b[i * 4 + 1] = (byte) (w[i] >>> 16);
            b[i * 4 + 2] = (byte) (w[i] >>> 8);
            b[i * 4 + 3] = (byte) w[i];
        }
        return b;
    }
}
