/*
 * Static helpers over the SIP core: a mutable copy of the current calls, and a name to show for a
 * caller.
 */
package com.syronor.sdk;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SipCoreUtils {

	public static List<LinphoneCall> getLinphoneCalls(LinphoneCore lc) {
		// Copying into an ArrayList lets callers add or remove entries, which the fixed-size list
		// from Arrays.asList would reject.
		return new ArrayList<>(Arrays.asList(lc.getCalls()));
	}

	/**
	 * The caller's display name, or its user name when it sent none.
	 */
	public static String getAddressDisplayName(LinphoneAddress address) {
		if (address == null) {
			return "";
		}
		String name = address.getDisplayName();
		// An empty display name counts as absent and falls back to the user name; a null address
		// gives empty text.
		return name != null && !name.isEmpty() ? name : address.getUserName();
	}
}
