/*
 * Holds two int command constants and subBytes, which copies count bytes of src from index begin
 * into a new array.
 */
package com.example.administrator.bluetest.fvblue.bluemanager.utils;

public class BleCmdProtocol {

    public static final int OA = 1;
    public static final int REQUEST_OPEN_DOOR = 3;

    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }
}
