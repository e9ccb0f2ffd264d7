// Stand-in for BluetoothKit's SearchResult (com.inuker.bluetooth:library, not served here).
package com.inuker.bluetooth.library.search;

/**
 * Holds only address, name and rssi, unlike BluetoothKit's, which carries the BluetoothDevice and
 * scan record.
 */
public class SearchResult {
    private final String address;
    private final String name;
    public int rssi;

    public SearchResult(String address, String name, int rssi) {
        this.address = address;
        this.name = name;
        this.rssi = rssi;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchResult && address.equals(((SearchResult) o).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }
}
