/*
 * Process-wide singleton that plays short tones. The first Application passed in wins, and later
 * ones are ignored.
 */
package util;

import android.app.Application;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Sound effects of the camera player, e.g. the shutter when a picture is taken.
 */
public class SdkManager {
    public static final int CAPTURE_EFFECT = ToneGenerator.TONE_PROP_BEEP;
    private static SdkManager instance;
    private final Application application;
    private ToneGenerator tone;

    private SdkManager(Application application) {
        this.application = application;
    }

    public static synchronized SdkManager getInstance(Application application) {
        if (instance == null) {
            instance = new SdkManager(application);
        }
        return instance;
    }

    public void playEffect(int effect) {
        if (tone == null) {
            // Built once on first use, on the system stream at volume 80, and reused after that.
            tone = new ToneGenerator(AudioManager.STREAM_SYSTEM, 80);
        }
        // effect is a ToneGenerator tone type, played for 150 ms.
        tone.startTone(effect, 150);
    }
}
