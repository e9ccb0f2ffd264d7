// Stand-in for BluetoothKit's BleConnectResponse under the renamed package the app imports (response).
package response;

public interface BleConnectResponse extends com.inuker.bluetooth.library.connect.response.BleConnectResponse {
}
