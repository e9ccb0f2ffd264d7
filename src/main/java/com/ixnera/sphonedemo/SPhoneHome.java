/*
 * Lists each configured SIP account with its registration state. The text is rebuilt on resume and
 * whenever the core reports a registration change while the screen is in front. The listener is
 * added in onResume and removed in onPause, each time only when the core manager still exists.
 */
package com.ixnera.sphonedemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.syronor.sdk.SipCoreManager;

import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.core.LinphoneProxyConfig;

/**
 * Home of the SIP phone: each account and whether it is registered.
 */
public class SPhoneHome extends Activity {
	private TextView status;
	private final LinphoneCoreListenerBase listener = new LinphoneCoreListenerBase() {
		@Override
		public void registrationState(LinphoneCore lc, LinphoneProxyConfig proxy, LinphoneCore.RegistrationState state, String message) {
			// Any registration event rebuilds the whole list instead of changing one line.
			showAccounts();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sphone_home);
		status = findViewById(R.id.account_status);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.addListener(listener);
		}
		showAccounts();
	}

	@Override
	protected void onPause() {
		LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.removeListener(listener);
		}
		super.onPause();
	}

	private void showAccounts() {
		LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		StringBuilder sb = new StringBuilder();
		if (lc != null) {
			for (LinphoneProxyConfig p : lc.getProxyConfigList()) {
				// One line per account: the identity, two spaces, then the registered or
				// not-registered text.
				sb.append(p.getIdentity()).append("  ")
						.append(getString(p.isRegistered() ? R.string.sip_registered : R.string.sip_not_registered)).append('\n');
			}
		}
		// With no core or no accounts, only the not-registered text is shown. trim drops the last
		// newline.
		status.setText(sb.length() == 0 ? getString(R.string.sip_not_registered) : sb.toString().trim());
	}
}
