// Stand-in for liblinphone's org.linphone.core.LinphoneCoreListenerBase: a listener whose callbacks do nothing until overridden.
package org.linphone.core;

public class LinphoneCoreListenerBase {
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
    }

    public void registrationState(LinphoneCore lc, LinphoneProxyConfig proxy, LinphoneCore.RegistrationState state, String message) {
    }
}
