/*
 * Offers static entry points for the phone's Bluetooth state and for commands sent to a lock node.
 * The two state methods get a manager from a_2.o(context) and return false when it is null. Each
 * command method builds a new BleDoorDataControl from the context and passes the mac, key and
 * caller's callback straight to one of its send methods. Every command also passes a fixed (byte)
 * 0x01 and two true flags. No state is kept between calls.
 */
package com.smarthome.bleself.sdk;

import android.content.Context;

import com.smarthome.bleself.sdk.ble.BleDoorDataControl;

import oa.a_2;

public class BluetoothApiAction {

    /**
     * 判断手机蓝牙是否可用
     */
    public static boolean bluetoothActionIsEnable(Context context) {
        a_2 mtbleManager = a_2.o(context);
        if (mtbleManager != null) {
            return mtbleManager.q();
        }
        return false;
    }

    /**
     * 设置手机蓝牙可用
     */
    public static boolean bluetoothActionSetEnable(Context context, boolean flag) {
        a_2 mtbleManager = a_2.o(context);
        if (mtbleManager != null) {
            mtbleManager.n(flag);
            // true here only means a manager was found and n(flag) was called on it.
            return true;
        }
        return false;
    }

    /**
     * 节点蓝牙命令-修改解锁延时实现
     */
    public static void bluetoothActionDur(String mac, String key, byte dur, Context context,
                                          IBluetoothApiInterface.IBluetoothApiCallback<Object> callback) {
        // dur travels as one signed byte, so callers can pass only values from -128 to 127.
        new BleDoorDataControl(context).send_Comm_SetActionDur(mac, key, (byte) 0x01, dur, true, true, callback);
    }


    /**
     * 节点蓝牙命令-查询版本信息
     */
    public static void bluetoothActionGetVersion(String mac, String key, Context context,
                                                 IBluetoothApiInterface.IBluetoothApiCallback<Object> callback) {
        new BleDoorDataControl(context).send_Comm_QryLockInfo(mac, key, (byte) 0x01, true, true, callback);
    }

    /**
     * 节点蓝牙命令-复位
     */
    public static void bluetoothActionReset(String mac, String key, Context context,
                                            IBluetoothApiInterface.IBluetoothApiCallback<Object> callback) {
        new BleDoorDataControl(context).send_Comm_Reset(mac, key, (byte) 0x01, true, true, callback);
    }

    /**
     * 节点蓝牙命令-修改密码
     */
    public static void bluetoothActionModifyPin(String mac, String key, String pin, Context context,
                                                IBluetoothApiInterface.IBluetoothApiCallback<Object> callback) {
        new BleDoorDataControl(context).send_Comm_SetUersPin(mac, key, (byte) 0x01, pin, true, true, callback);
    }

    /**
     * 节点蓝牙命令-开锁
     */
    public static void bluetoothActionUnlock(String mac, String key, Context context,
                                             IBluetoothApiInterface.IBluetoothApiCallback<Object> callback) {
        // Unlock is the only command that also passes (short) 1 and (byte) 8 alongside the shared
        // fixed arguments.
        new BleDoorDataControl(context).send_Comm_Unlock(mac, key, (byte) 0x01, (short) 1, (byte) 8, true, true, callback);
    }


}
