// Stand-in for Qiniu RTPlayer's com.qiniu.droid.rtplayer.QNLogLevel (vendor jar, not served): log level.
package com.qiniu.droid.rtplayer;

public enum QNLogLevel {
    /**
     * The SDK has further log levels; this stub has only INFO.
     */
    INFO
}
