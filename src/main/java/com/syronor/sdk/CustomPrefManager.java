/*
 * Keeps the app's default SharedPreferences behind one process-wide instance reached through
 * static getters and setters. instance(Context) must run before any accessor, because each
 * accessor goes through getInstance(), which throws a RuntimeException while no instance has been
 * created. Setters write each value with commit().
 */
package com.syronor.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class CustomPrefManager {

	private static final String DEBUG_TAG = "CustomPrefManager";
	private static CustomPrefManager instance;
	private SharedPreferences mSharedPref;
	private Context mContext;

	/**
	 * Public, so objects can also be built outside the shared instance; they read the same default
	 * preferences file.
	 */
	public CustomPrefManager(Context c) {
		mContext = c.getApplicationContext();
		mSharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

	}

	public static CustomPrefManager getInstance() {
		if (instance == null)
			throw new RuntimeException("SipPrefManager should be created before accessed.");
		return instance;
	}

	/**
	 * Synchronized so concurrent first calls create only one instance; later calls keep it and
	 * ignore the context passed.
	 */
	public static final synchronized void instance(Context c) {
		Log.e(DEBUG_TAG, " instance called, instance = " + instance);
		if (instance == null) {
			instance = new CustomPrefManager(c.getApplicationContext());
		}
		Log.e(DEBUG_TAG, " instance = " + instance);
	}

	public static void setBoolean(String key, boolean value) {
		SharedPreferences.Editor edit = getInstance().mSharedPref.edit();
		edit.putBoolean(key, value);
		// commit() writes synchronously on the calling thread, and its success result is
		// discarded.
		edit.commit();
	}

	public static void setString(String key, String value) {
		SharedPreferences.Editor edit = getInstance().mSharedPref.edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * Writes the flag under the key "disable_chat".
	 */
	public static void disableChat(boolean value) {
		setBoolean("disable_chat", value);
	}
    
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getInstance().mSharedPref.getBoolean(key, defaultValue);
    }
    
    public static String getString(String key, String defaultValue) {
        return getInstance().mSharedPref.getString(key, defaultValue);
    }
}
