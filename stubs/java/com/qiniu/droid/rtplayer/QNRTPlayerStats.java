// Stand-in for Qiniu RTPlayer's com.qiniu.droid.rtplayer.QNRTPlayerStats: playback statistics.
package com.qiniu.droid.rtplayer;

/**
 * Holds no figures here; the SDK's class carries the playback statistics.
 */
public class QNRTPlayerStats {
}
