/*
 * Stores strings in one private SharedPreferences file through a single shared instance. Every
 * call looks the file up from the application context, so callers may pass any Context and nothing
 * keeps a reference to it.
 */
package com.bit.communityOwner.network.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string cache kept across launches (device lists of the open-door tab); get returns null
 * for a key never put or removed.
 */
public class ASimpleCacheUtil {
    private static final ASimpleCacheUtil instance = new ASimpleCacheUtil();

    public static ASimpleCacheUtil getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("ASimpleCache", Context.MODE_PRIVATE);
    }

    public String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so a get
     * right after put already sees the new value.
     */
    public void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
