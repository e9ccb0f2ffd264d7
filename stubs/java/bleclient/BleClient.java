// Stand-in for BluetoothKit's client under the renamed package the app imports (bleclient).
package bleclient;

import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;

public class BleClient extends BluetoothClient {
    public BleClient(Context context) {
        super(context);
    }
}
