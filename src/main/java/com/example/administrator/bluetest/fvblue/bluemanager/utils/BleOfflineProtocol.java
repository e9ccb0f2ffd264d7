/*
 * Declares four byte command constants for the offline protocol, with values 0x04 and 0x06 through
 * 0x08.
 */
package com.example.administrator.bluetest.fvblue.bluemanager.utils;

public class BleOfflineProtocol {

    public static final byte OFFLINE_LOAD_DEVICE_INFO_COM = 0x04;
    public static final byte OFFLINE_SET_DEVICE_INFO_COM = 0x06;
    public static final byte OFFLINE_DEVICE_RESET_COM = 0x07;
    public static final byte OFFLINE_DEVICE_UNLOCK_COM = 0x08;

}
