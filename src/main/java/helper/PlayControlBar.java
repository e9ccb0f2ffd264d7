/*
 * Controls the player activity's requested orientation. A button click locks the screen to
 * landscape or portrait, enableRotation lets it follow the sensor, and disableRotation locks
 * whichever orientation the screen has at that moment. rotationEnabled changes only in those last
 * two methods.
 */
package helper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.videogo.widget.CheckTextButton;

/**
 * Screen orientation of the player: the portrait button turns to landscape, the landscape button
 * back to portrait; the phone's rotation follows the sensor only while rotation is enabled.
 */
public class PlayControlBar {
    private final Activity activity;
    private boolean rotationEnabled;

    public PlayControlBar(Activity activity, CheckTextButton portraitButton, CheckTextButton landscapeButton) {
        this.activity = activity;
        // Either button may be null; only the buttons given get a click handler.
        if (portraitButton != null) {
            portraitButton.setOnClickListener(v -> toLandscape());
        }
        if (landscapeButton != null) {
            landscapeButton.setOnClickListener(v -> toPortrait());
        }
    }

    public void enableRotation() {
        rotationEnabled = true;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public void disableRotation() {
        rotationEnabled = false;
        // Locks the current orientation; disabling while the sensor has turned the phone to
        // landscape keeps it landscape.
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void toPortrait() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void toLandscape() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * The screen is leaving: rotation stops following the sensor.
     */
    public void onStop() {
        // Locks only when rotation was enabled; otherwise the requested orientation is left as it
        // is.
        if (rotationEnabled) {
            disableRotation();
        }
    }
}
