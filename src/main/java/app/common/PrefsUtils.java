/*
 * Reads and writes single preference values: booleans in the default SharedPreferences, strings in
 * a private file named on each call. Writes use apply(), so the new value is readable at once
 * while the disk write happens in the background.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences helpers. The boolean flags live in the app's default preferences; the string
 * values in the named file the caller gives.
 */
public class PrefsUtils {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        return prefs(context, fileName).getString(key, defValue);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context, String fileName) {
        // MODE_PRIVATE keeps the file to this app; getString and putString must pass the same
        // fileName to meet the same data.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
