/*
 * Hosts the account setup form and writes the entered SIP account into the default shared
 * preferences as account 0 with a count of 1, then closes. A static reference lets the form reach
 * this activity. It is set in onCreate and cleared in onDestroy, but only if it still points to
 * this instance.
 */
package com.ixnera.sphonedemo.assistant;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.bit.communityOwner.R;

import app.setup.AssistantLoginFragment;

/**
 * Account setup of the SIP phone: holds the setup form and saves the account entered there as the
 * phone's only account.
 */
public class AssistantActivity extends Activity {
	/**
	 * Null before onCreate and after onDestroy, so callers must check for null.
	 */
	private static AssistantActivity instance;

	public static AssistantActivity instance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.assistant);
		getFragmentManager().beginTransaction().add(R.id.assistant_fragment, new AssistantLoginFragment()).commit();
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the reference, so only this instance's own
		// reference is cleared.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Saves the account (the SIP server is the domain, port 5060) and closes setup.
	 */
	public void saveAccount(String username, String password, String displayName, String domain) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// Overwrites the keys for index 0 and sets the count to 1.
		e.putInt("pref_account_count_key", 1);
		e.putString("pref_account_username0", username);
		e.putString("pref_account_passowrd0", password);
		e.putString("pref_account_displayname0", displayName);
		e.putString("pref_account_domain0", domain);
		e.putString("pref_account_sip_server_ip0", domain);
		e.putInt("pref_account_sip_server_port0", 5060);
		e.putString("pref_account_proxy_server_ip0", domain);
		e.putInt("pref_account_proxy_server_port0", 5060);
		// apply() writes to disk in the background, so finish() runs without waiting for the
		// write.
		e.apply();
		finish();
	}
}
