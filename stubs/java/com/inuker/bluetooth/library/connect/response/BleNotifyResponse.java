// Stand-in for BluetoothKit's BleNotifyResponse (com.inuker.bluetooth:library, not served here).
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
