// Stand-in for BluetoothKit's BleNotifyResponse under the renamed name the app imports (ble).
package ble;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;

public interface BleResponseCallback extends BleNotifyResponse {
}
