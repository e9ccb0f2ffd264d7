// Stand-in for BluetoothKit's SearchResponse under the renamed name the app imports (blesearch).
package blesearch;

import com.inuker.bluetooth.library.search.response.SearchResponse;

public interface SearchResponseListener extends SearchResponse {
}
