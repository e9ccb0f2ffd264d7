// Stand-in for Qiniu RTPlayer's com.qiniu.droid.rtplayer.QNRTPlayer (native WebRTC player, not served).
package com.qiniu.droid.rtplayer;

import android.graphics.Bitmap;
import android.view.SurfaceView;

public interface QNRTPlayer {
    int STATE_CONNECTING = 1;
    int STATE_PLAYING = 3;
    int STATE_STOPPED = 4;
    int INFO_FIRST_FRAME_RENDERED = 0;
    int INFO_VIDEO_SIZE = 2;
    void initPlayer(QNRTPlayerSetting setting);

    void configurePlayer(QNConfiguration configuration);

    void setEventListener(EventListener listener);

    void setSurfaceRenderWindow(SurfaceView view);

    void playUrl(QNRTPlayerUrl url);

    void muteAudio(boolean mute);

    boolean hasVideo();

    void takeSnapshot(SnapshotCallback callback);

    void releasePlayer();

    interface EventListener {
        void onPlayerStateChanged(int state);

        void onPlayerInfo(int what, Object info);

        void onPlayerError(QNError error);
    }

    interface SnapshotCallback {
        void onSnapshot(Bitmap bitmap, QNError error);
    }
}
