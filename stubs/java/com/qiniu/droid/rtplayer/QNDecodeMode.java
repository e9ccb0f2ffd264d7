// Stand-in for Qiniu RTPlayer's com.qiniu.droid.rtplayer.QNDecodeMode (vendor jar, not served): decoder choice.
package com.qiniu.droid.rtplayer;

public enum QNDecodeMode {
    /**
     * The SDK also offers a software decoding mode; this stub has only HARDWARE.
     */
    HARDWARE
}
