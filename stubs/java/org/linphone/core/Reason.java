// Stand-in for liblinphone's org.linphone.core.Reason (not served by any registry): why a call or registration failed.
package org.linphone.core;

public enum Reason {
    None, BadCredentials, Declined, IOError, Media, NotFound, Unauthorized
}
