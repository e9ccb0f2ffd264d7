/*
 * Owns one IjkMediaPlayer at a time and a TextureView whose surface is attached to it whenever
 * both exist. openVideo hands over the current surface, and the texture listener sets or clears it
 * as the texture comes and goes, so a path may be set before layout. Listeners are stored in
 * fields and read when the player calls back, so they can be set before or after setVideoPath.
 * release, stopPlayback and enterBackground each drop mediaPlayer, after which the playback calls
 * do nothing.
 */
package com.bit.communityOwner.widget.ijk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.bit.communityOwner.widget.ijk.MediaPlayerService;

import media.PlayerPreferences;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays a stream with ijkplayer on a TextureView. The player is made when a path is set; start
 * before it is prepared makes it play as soon as it is. In the background the player can be handed
 * to MediaPlayerService instead of being released.
 */
public class IjkVideoView extends FrameLayout {
    public static final int AR_ASPECT_FIT_PARENT = 0;
    public static final int AR_ASPECT_FILL_PARENT = 1;
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    public static final int AR_MATCH_PARENT = 3;
    public static final int AR_16_9_FIT_PARENT = 4;
    public static final int AR_4_3_FIT_PARENT = 5;
    /**
     * allAspectRatios below refers to this same array object.
     */
    public static final int[] ASPECT_RATIOS = {AR_ASPECT_FIT_PARENT, AR_ASPECT_FILL_PARENT,
            AR_ASPECT_WRAP_CONTENT, AR_MATCH_PARENT, AR_16_9_FIT_PARENT, AR_4_3_FIT_PARENT};
    public static final int[] allAspectRatios = ASPECT_RATIOS;

    private final TextureView textureView;
    /**
     * Read only by isBackgroundPlayEnabled.
     */
    private final PlayerPreferences settings;
    private IMediaPlayer mediaPlayer;
    /**
     * Null until the texture is available and again after it is destroyed. openVideo may pass
     * null, and the texture listener supplies the surface later.
     */
    private Surface surface;
    private String path;
    private int aspectRatio = AR_ASPECT_FIT_PARENT;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        settings = new PlayerPreferences(context);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                surface = new Surface(st);
                if (mediaPlayer != null) mediaPlayer.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                // The player lets go of the surface before it goes away. Returning true lets the
                // TextureView release the SurfaceTexture itself.
                if (mediaPlayer != null) mediaPlayer.setSurface(null);
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    /**
     * Fit keeps the whole picture inside the view; every other ratio fills it.
     */
    public void setAspectRatio(int ratio) {
        aspectRatio = ratio;
        LayoutParams lp = (LayoutParams) textureView.getLayoutParams();
        // Only AR_ASPECT_WRAP_CONTENT gives the texture a wrap-content size; every other value
        // fills the view in both directions.
        lp.width = ratio == AR_ASPECT_WRAP_CONTENT ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
        lp.height = lp.width;
        textureView.setLayoutParams(lp);
    }

    public void setVideoPath(String path) {
        this.path = path;
        openVideo();
    }

    private void openVideo() {
        // Without a path nothing is opened and any current player is kept.
        if (path == null) return;
        // The previous player is reset and released first, while the path that was just set is
        // kept.
        release(false);
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(mp -> {
            if (onPreparedListener != null) onPreparedListener.onPrepared(mp);
        });
        // When no listener is set, info and error callbacks return false.
        player.setOnInfoListener((mp, what, extra) -> onInfoListener != null && onInfoListener.onInfo(mp, what, extra));
        player.setOnErrorListener((mp, what, extra) -> onErrorListener != null && onErrorListener.onError(mp, what, extra));
        player.setSurface(surface);
        player.setDataSource(path);
        // Preparing runs asynchronously; the prepared listener is told when playback can begin.
        player.prepareAsync();
        mediaPlayer = player;
    }

    public void start() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // Unlike release, this stops the player first and never clears the path.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Releases the player; cleartargetstate also forgets the path so start does not reopen it.
     */
    public void release(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (cleartargetstate) path = null;
    }

    public void reset() {
        // Resets the player without releasing it, so the same player object stays in mediaPlayer.
        if (mediaPlayer != null) mediaPlayer.reset();
    }

    public boolean isBackgroundPlayEnabled() {
        return settings.isBackgroundPlayEnabled();
    }

    /**
     * Hands the player to MediaPlayerService so it keeps playing without this view.
     */
    public void enterBackground() {
        MediaPlayerService.setPlayer(mediaPlayer);
        MediaPlayerService.startPlayerService(getContext());
        // Dropping the reference keeps a later release here from releasing the player the service
        // now holds.
        mediaPlayer = null;
    }

    public void stopBackgroundPlay() {
        // Only clears the service's player reference; this view's own player is left as it is.
        MediaPlayerService.setPlayer(null);
    }

    /**
     * The frame on screen, or null when nothing is shown.
     */
    public Bitmap getShortcut() {
        // A paused or missing player, or a texture that is not yet available, gives null.
        if (mediaPlayer == null || !mediaPlayer.isPlaying() || !textureView.isAvailable()) return null;
        return textureView.getBitmap();
    }
}
