/*
 * Application subclass with two public static references; nothing in this class assigns them, so
 * they start out null.
 */
package com.smarthome.bleself.sdk;

import android.app.Application;

import oa.a_2;

import pa.b_2;

public class BluetoothXApplication extends Application {

    /**
     * 蓝牙管理对象
     */
    public static a_2 mMTBLEManager;

    /**
     * 蓝牙锁管理对象
     */
    public static b_2 mBle;

}
