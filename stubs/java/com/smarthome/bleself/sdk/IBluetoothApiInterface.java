// Stand-in for the vendor smarthome BLE SDK's callback interface (not in the tree, not served).
package com.smarthome.bleself.sdk;

public interface IBluetoothApiInterface {
    interface IBluetoothApiCallback<T> {
        void onSuccess(T data);

        void onFailure(String code);
    }
}
