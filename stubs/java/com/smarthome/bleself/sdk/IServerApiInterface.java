// Stand-in for the vendor smarthome server SDK's callback interface (not in the tree, not served).
package com.smarthome.bleself.sdk;

public interface IServerApiInterface {
    interface IServerApiCallback<T> {
        void onSuccess(T data);

        void onFailure(String message);
    }
}
