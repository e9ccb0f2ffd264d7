/*
 * Holds one LinphoneCore behind a static singleton that createAndStart creates and destroy tears
 * down, both synchronized on the class. Creating the manager first points SipCorePreferences at
 * the context, which lets loadAccounts read the saved accounts. loadAccounts then replaces all
 * proxy configs with one per complete account. getInstance and getLc throw until createAndStart
 * has run, while getLcIfManagerNotDestroyedOrNull returns null instead, for use during teardown.
 */
package com.syronor.sdk;

import android.content.Context;
import android.util.Log;

import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneProxyConfig;

/**
 * Owns the SIP core while SipService runs and registers the accounts the platform gave.
 */
public class SipCoreManager {
	private static final String TAG = "SipCoreManager";
	private static SipCoreManager instance;
	private LinphoneCore lc;

	private SipCoreManager(Context context) {
		SipCorePreferences.instance().setContext(context);
		lc = new LinphoneCore();
	}

	/**
	 * Returns the existing manager when there is one, so a later call with another context keeps
	 * the first core and the first preferences context.
	 */
	static synchronized SipCoreManager createAndStart(Context context) {
		if (instance == null) {
			instance = new SipCoreManager(context);
		}
		return instance;
	}

	/**
	 * Ends calls and drops proxy configs before clearing the reference, so getInstance throws
	 * afterwards until createAndStart runs again; does nothing when no manager exists.
	 */
	static synchronized void destroy() {
		if (instance != null) {
			instance.lc.terminateAllCalls();
			instance.lc.clearProxyConfigs();
			instance.lc = null;
			instance = null;
		}
	}

	public static synchronized SipCoreManager getInstance() {
		if (instance == null) {
			throw new RuntimeException("SipCoreManager should be created before accessed");
		}
		return instance;
	}

	public static synchronized LinphoneCore getLc() {
		return getInstance().lc;
	}

	public static synchronized LinphoneCore getLcIfManagerNotDestroyedOrNull() {
		return instance == null ? null : instance.lc;
	}

	/**
	 * Registers the saved accounts again: each one becomes sip:account@domain through its SIP server.
	 */
	void loadAccounts() {
		// Clearing first makes the method repeatable: running it on every preference change
		// rebuilds the full set instead of adding duplicate proxy configs.
		lc.clearProxyConfigs();
		SipCorePreferences p = SipCorePreferences.instance();
		int count = p.getAccountCount();
		for (int i = 0; i < count; i++) {
			String user = p.getAccountString("pref_account_username", i);
			String domain = p.getAccountString("pref_account_domain", i);
			// Slots with a blank user or domain are skipped, including slots whose keys were never
			// saved, since getAccountString returns an empty string for those.
			if (user.isEmpty() || domain.isEmpty()) {
				continue;
			}
			// Earlier credentials for the same user and domain are removed, so the newly saved
			// password replaces them instead of sitting beside them.
			LinphoneAuthInfo old = lc.findAuthInfo(user, null, domain);
			if (old != null) {
				lc.removeAuthInfo(old);
			}
			lc.addAuthInfo(new LinphoneAuthInfo(user, p.getAccountString("pref_account_passowrd", i), null, domain));
			String proxy = "sip:" + p.getAccountString("pref_account_proxy_server_ip", i) + ":" + p.getAccountInt("pref_account_proxy_server_port", i);
			lc.addProxyConfig(new LinphoneProxyConfig("sip:" + user + "@" + domain, proxy));
			Log.i(TAG, "account " + user + "@" + domain + " via " + proxy);
		}
	}

	/**
	 * Turns a runtime exception from the core into a false result after logging it, so callers
	 * check the boolean instead of catching.
	 */
	public boolean acceptCallWithParams(LinphoneCall call, LinphoneCallParams params) {
		try {
			lc.acceptCallWithParams(call, params);
			return true;
		} catch (RuntimeException e) {
			Log.e(TAG, "accept call failed", e);
			return false;
		}
	}
}
