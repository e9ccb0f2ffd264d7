// Stand-in for BluetoothKit's BluetoothStateListener (com.inuker.bluetooth:library, not served here).
package com.inuker.bluetooth.library.connect.listener;

public abstract class BluetoothStateListener {
    public abstract void onBluetoothStateChanged(boolean openOrClosed);
}
