/*
 * Static wrappers over android.util.Log: each writes its message at a fixed level, under the
 * DongSDK tag or under the tag the caller passes to a two-argument form.
 */
package logging;

import android.util.Log;

/**
 * Log helper of the intercom SDK: every line goes to logcat under one tag.
 */
public class AppLogger {
    public static final String TAG = "DongSDK";

    /**
     * String.valueOf makes a null message print as the text "null".
     */
    public static void verbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * log and e behave the same as info and error.
     */
    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
