/*
 * Lazily created singleton over the default SharedPreferences. setContext must run before the
 * per-account getters are used, and SipCoreManager's constructor calls it. Before that, the
 * account count reads 0 and video auto-accept reads true, so loadAccounts then registers nothing.
 */
package com.syronor.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SIP settings kept in the default preferences: the accounts the platform gave (saved by
 * WebSipAccount under pref_account_*) and the video option.
 */
public class SipCorePreferences {
	private static SipCorePreferences instance;
	private SharedPreferences prefs;

	private SipCorePreferences() {
	}

	public static synchronized SipCorePreferences instance() {
		if (instance == null) {
			instance = new SipCorePreferences();
		}
		return instance;
	}

	void setContext(Context context) {
		// The application context is taken, so the stored preferences do not refer to the
		// component that was passed in.
		prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public boolean shouldAutomaticallyAcceptVideoRequests() {
		return prefs == null || prefs.getBoolean("pref_video_automatically_accept_video_key", true);
	}

	int getAccountCount() {
		return prefs == null ? 0 : prefs.getInt("pref_account_count_key", 0);
	}

	/**
	 * The key is the prefix followed by the slot index, e.g. pref_account_domain with slot 2 reads
	 * pref_account_domain2; a missing key gives an empty string.
	 */
	String getAccountString(String key, int n) {
		return prefs.getString(key + n, "");
	}

	/**
	 * Same key scheme as getAccountString; a missing key gives 0.
	 */
	int getAccountInt(String key, int n) {
		return prefs.getInt(key + n, 0);
	}
}
