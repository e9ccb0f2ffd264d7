// Stand-in for the vendor smarthome SDK's QR-code entity (not in the tree, not served).
package com.smarthome.bleself.sdk.entity;

public class TwoDimensionalCodeEntity {
    private String mac1;
    private String mac2;

    /** MAC without separators. */
    public void setMac1(String mac1) {
        this.mac1 = mac1;
    }

    /** MAC with colons. */
    public void setMac2(String mac2) {
        this.mac2 = mac2;
    }
}
