/*
 * Shows the outgoing SIP call being placed, lets the user hang up, and closes once that call is
 * answered, ends or fails. onResume finds the first call in an outgoing state and adds a core
 * listener. The listener checks every state change against that call. onPause removes the
 * listener, so changes are seen only while the screen is in front.
 */
package com.ixnera.sphonedemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.syronor.sdk.SipCoreManager;
import com.syronor.sdk.SipCoreUtils;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * Shown while a call goes out: the callee and a hang-up button. It closes when the call ends or is
 * answered.
 */
public class CallOutgoingActivity extends Activity {
	/**
	 * The tracked call, looked up again on each resume. When it is null, the screen closes.
	 */
	private LinphoneCall call;
	private final LinphoneCoreListenerBase listener = new LinphoneCoreListenerBase() {
		@Override
		public void callState(LinphoneCore lc, LinphoneCall c, LinphoneCall.State state, String message) {
			// The call object is compared by identity. StreamsRunning counts as answered, so the
			// screen closes as soon as media flows.
			if (c == call && (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error
					|| state == LinphoneCall.State.StreamsRunning)) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_outgoing);
		findViewById(R.id.hang_up).setOnClickListener(v -> {
			LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
			// With no core or no tracked call there is nothing to end, but the screen still
			// closes.
			if (lc != null && call != null) {
				lc.terminateCall(call);
			}
			finish();
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		// Cleared first, so a call found on an earlier resume is never reused.
		call = null;
		if (lc != null) {
			lc.addListener(listener);
			for (LinphoneCall c : lc.getCalls()) {
				// Only the first call found in one of the four outgoing states is taken.
				if (c.getState() == LinphoneCall.State.OutgoingInit || c.getState() == LinphoneCall.State.OutgoingProgress
						|| c.getState() == LinphoneCall.State.OutgoingRinging || c.getState() == LinphoneCall.State.OutgoingEarlyMedia) {
					call = c;
					break;
				}
			}
		}
		if (call == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.contact_name)).setText(SipCoreUtils.getAddressDisplayName(call.getRemoteAddress()));
	}

	@Override
	protected void onPause() {
		LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.removeListener(listener);
		}
		super.onPause();
	}
}
