/*
 * Static helpers: dp to pixel conversion, the installed version name, and a double-tap guard that
 * keeps one timestamp for the whole process.
 */
package app.common;

import android.content.Context;
import android.os.SystemClock;

import com.bit.lib.util.AppUtil;

public class DensityUtils {

    /** Taps closer together than this count as one. */
    private static final long FAST_CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The installed versionName, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        return AppUtil.getVersionName(context);
    }

    /**
     * True when the previous accepted tap was less than a second ago; such a tap is ignored and
     * does not restart the interval.
     */
    public static synchronized boolean isFastClick() {
        // elapsedRealtime is unaffected by wall-clock changes; synchronized because every caller
        // shares lastClickTime.
        long now = SystemClock.elapsedRealtime();
        // A lastClickTime of 0 means no tap has been accepted yet, so the first tap always passes.
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
