/*
 * Plays two raw sounds preloaded into a lazily created singleton SoundPool, keyed by SOUND_PHOTO
 * and SOUND_RECORD. Each play first stops the last stream this class started, then rechecks the
 * ringer mode, so silent or vibrate mode mutes playback.
 */
package app.common;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.bit.communityOwner.R;

import java.util.HashMap;

public class SoundPlayer {
    private static SoundPlayer instance = null;

    private SoundPool soundPool = null;
    private boolean soundEnabled = true;
    private int currentStreamId = 0;

    private Context context = null;
    private HashMap<Integer, Integer> soundIds = null;

    public static int SOUND_PHOTO = 1;
    public static int SOUND_RECORD = 2;

    /**
     * Any ringer mode other than the three listed leaves soundEnabled unchanged.
     */
    private void updateSoundEnabled() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                soundEnabled = false;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                soundEnabled = false;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                soundEnabled = true;
                break;
        }
    }

    /**
     * Not synchronized. The first caller's Application creates the instance, and later arguments
     * are ignored.
     */
    public static SoundPlayer getInstance(Application app) {
        if (instance == null) {
            instance = new SoundPlayer(app);
        }
        return instance;
    }

    private SoundPlayer(Application app) {
        context = app.getApplicationContext();
        soundIds = new HashMap<>();
        // Allows up to 10 simultaneous streams. SoundPool loads asynchronously, so a play right
        // after construction can return stream id 0.
        soundPool = new SoundPool(10, 3, 100);
        soundIds.put(SOUND_PHOTO, soundPool.load(context, R.raw.paizhao, 0));
        soundIds.put(SOUND_RECORD, soundPool.load(context, R.raw.record, 0));
    }

    public void play(int value) {
        stop();
        updateSoundEnabled();
        if (soundEnabled) {
            // Plays at full volume on both channels, with priority 0, no loop and normal rate. A
            // stream id of 0 means playback did not start.
            currentStreamId = soundPool.play(soundIds.get(value), 1.0f, 1.0f, 0, 0, 1.0f);
            if (currentStreamId == 0 && (value == 3 || value == 4)) {
                currentStreamId = soundPool.play(soundIds.get(value + 2), 1.0f, 1.0f, 0, 0, 1.0f);
            }
        }
    }

    public void stop() {
        // The id is kept after stopping, and stopping a stream that has already ended has no
        // effect.
        if (currentStreamId != 0) {
            soundPool.stop(currentStreamId);
        }
    }
}
