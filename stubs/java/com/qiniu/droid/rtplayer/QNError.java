// Stand-in for Qiniu RTPlayer's com.qiniu.droid.rtplayer.QNError: a playback error.
package com.qiniu.droid.rtplayer;

public class QNError {
    public final int mCode;
    public final String mDescription;

    public QNError(int code, String description) {
        mCode = code;
        mDescription = description;
    }
}
