// Stand-in for BluetoothKit's SearchRequest (com.inuker.bluetooth:library, not served here).
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    private final int duration;
    private final int times;

    private SearchRequest(Builder builder) {
        duration = builder.duration;
        times = builder.times;
    }

    /** Length of one BLE scan in ms. */
    public int getDuration() {
        return duration;
    }

    /** How many scans run one after another. */
    public int getTimes() {
        return times;
    }

    public static class Builder {
        private int duration = 10000;
        private int times = 1;

        public Builder searchBluetoothLeDevice(int duration, int times) {
            this.duration = duration;
            this.times = times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(this);
        }
    }
}
