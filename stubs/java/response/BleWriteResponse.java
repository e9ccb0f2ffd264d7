// Stand-in for BluetoothKit's BleWriteResponse under the renamed package the app imports (response).
package response;

public interface BleWriteResponse extends com.inuker.bluetooth.library.connect.response.BleWriteResponse {
}
