/*
 * Keeps one media player in a static field shared across the process. It also provides helpers to
 * build the intent for this service and start it; the service returns no binder.
 */
package com.bit.communityOwner.widget.ijk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerService extends Service {

    private static IMediaPlayer player;

    /**
     * Passing the same instance again changes nothing. A different player, or null, first stops
     * the old one if it is playing and then releases it before the swap.
     */
    public static void setPlayer(IMediaPlayer nPlayer) {
        if (player != null && player != nPlayer) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        player = nPlayer;
    }

    public static IMediaPlayer getPlayer() {
        return player;
    }

    public static void startPlayerService(Context context) {
        context.startService(createPlayerIntent(context));
    }

    public static Intent createPlayerIntent(Context context) {
        return new Intent(context, MediaPlayerService.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
