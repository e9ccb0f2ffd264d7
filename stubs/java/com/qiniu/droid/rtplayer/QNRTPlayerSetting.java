// Stand-in for Qiniu RTPlayer's com.qiniu.droid.rtplayer.QNRTPlayerSetting: how the player decodes and buffers.
package com.qiniu.droid.rtplayer;

public class QNRTPlayerSetting {
    QNLogLevel logLevel = QNLogLevel.INFO;
    QNDecodeMode decodeMode = QNDecodeMode.HARDWARE;
    double jitterBufferMinimumDelay;

    public QNRTPlayerSetting setLogLevel(QNLogLevel level) {
        logLevel = level;
        return this;
    }

    public QNRTPlayerSetting setDecodeMode(QNDecodeMode mode) {
        decodeMode = mode;
        return this;
    }

    public QNRTPlayerSetting setJitterBufferMinimumDelay(double seconds) {
        jitterBufferMinimumDelay = seconds;
        return this;
    }
}
