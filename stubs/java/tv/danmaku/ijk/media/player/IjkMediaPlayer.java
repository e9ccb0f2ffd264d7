// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (native FFmpeg player, not served).
// It decodes nothing: a stream URL with a scheme it plays (rtsp, rtmp, http, https, file) and a source is
// accepted and reported prepared, and rendering starts when started; anything else is reported as an error.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.Arrays;

public class IjkMediaPlayer implements IMediaPlayer {

    private static boolean loaded;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String path;
    private boolean prepared;
    private boolean playing;
    private boolean started;
    private OnPreparedListener onPrepared;
    private OnInfoListener onInfo;
    private OnErrorListener onError;

    public static void loadLibrariesOnce(IjkLibLoader loader) {
        if (!loaded && loader != null) {
            for (String lib : new String[]{"ijkffmpeg", "ijksdl", "ijkplayer"}) loader.loadLibrary(lib);
        }
        loaded = true;
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    @Override
    public void setDataSource(String path) {
        this.path = path;
    }

    @Override
    public void prepareAsync() {
        main.post(() -> {
            Uri uri = path == null ? null : Uri.parse(path);
            boolean ok = uri != null && uri.getScheme() != null
                    && Arrays.asList("rtsp", "rtmp", "http", "https", "file").contains(uri.getScheme().toLowerCase())
                    && (uri.getHost() != null && !uri.getHost().isEmpty() || "file".equalsIgnoreCase(uri.getScheme()));
            if (!ok) {
                if (onError != null) onError.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED);
                return;
            }
            prepared = true;
            if (onPrepared != null) onPrepared.onPrepared(this);
            if (started) start();
        });
    }

    @Override
    public void start() {
        started = true;
        if (prepared && !playing) {
            playing = true;
            main.post(() -> {
                if (playing && onInfo != null) onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            });
        }
    }

    @Override
    public void pause() {
        playing = false;
        started = false;
    }

    @Override
    public void stop() {
        playing = false;
        started = false;
    }

    @Override
    public void release() {
        reset();
    }

    @Override
    public void reset() {
        playing = false;
        started = false;
        prepared = false;
        path = null;
        main.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Ignores the surface in this stub; ijkplayer renders decoded video onto it.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }
}
