// Stand-in for Qiniu RTPlayer's com.qiniu.droid.rtplayer.QNRTPlayerFactory. The player it makes decodes
// nothing: a webrtc/http(s) address is accepted and reported connecting, sized, playing and first frame
// shown; any other address is reported as an error.
package com.qiniu.droid.rtplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public class QNRTPlayerFactory {
    public static QNRTPlayer createQNRTPlayer(Context context) {
        return new Player();
    }

    private static class Player implements QNRTPlayer {
        private final Handler main = new Handler(Looper.getMainLooper());
        private EventListener listener;
        private SurfaceView view;
        private boolean playing;
        private boolean muted;

        /**
         * The setting is ignored here, whereas the SDK sets up decoding, logging and the jitter
         * buffer from it.
         */
        @Override
        public void initPlayer(QNRTPlayerSetting setting) {
        }

        /**
         * The options are dropped here rather than applied to the player as in the SDK.
         */
        @Override
        public void configurePlayer(QNConfiguration configuration) {
        }

        @Override
        public void setEventListener(EventListener l) {
            listener = l;
        }

        @Override
        public void setSurfaceRenderWindow(SurfaceView v) {
            view = v;
        }

        @Override
        public void playUrl(QNRTPlayerUrl url) {
            main.post(() -> {
                if (listener == null) return;
                Uri uri = url == null || url.url == null ? null : Uri.parse(url.url);
                String scheme = uri == null ? null : uri.getScheme();
                if (scheme == null || uri.getHost() == null
                        || !("webrtc".equals(scheme) || "http".equals(scheme) || "https".equals(scheme))) {
                    listener.onPlayerError(new QNError(10001, "unsupported url: " + (url == null ? null : url.url)));
                    return;
                }
                listener.onPlayerStateChanged(STATE_CONNECTING);
                listener.onPlayerInfo(INFO_VIDEO_SIZE, new QNSize(1280, 720));
                playing = true;
                listener.onPlayerStateChanged(STATE_PLAYING);
                listener.onPlayerInfo(INFO_FIRST_FRAME_RENDERED, null);
            });
        }

        @Override
        public void muteAudio(boolean mute) {
            muted = mute;
        }

        @Override
        public boolean hasVideo() {
            return playing;
        }

        /**
         * Gives a blank ARGB bitmap the size of the render view (or 1280×720), not the frame on
         * screen as the SDK does.
         */
        @Override
        public void takeSnapshot(SnapshotCallback callback) {
            if (!playing) {
                callback.onSnapshot(null, new QNError(10002, "not playing"));
                return;
            }
            int w = view != null && view.getWidth() > 0 ? view.getWidth() : 1280;
            int h = view != null && view.getHeight() > 0 ? view.getHeight() : 720;
            callback.onSnapshot(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888), null);
        }

        @Override
        public void releasePlayer() {
            playing = false;
            main.removeCallbacksAndMessages(null);
            if (listener != null) listener.onPlayerStateChanged(STATE_STOPPED);
            listener = null;
        }
    }
}
