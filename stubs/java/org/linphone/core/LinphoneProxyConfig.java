// Stand-in for liblinphone's org.linphone.core.LinphoneProxyConfig: a SIP account (identity, proxy, registration).
package org.linphone.core;

public class LinphoneProxyConfig {
    private final String identity;
    private final String proxy;
    private final String domain;
    private LinphoneCore.RegistrationState state = LinphoneCore.RegistrationState.RegistrationNone;
    private Reason error = Reason.None;

    public LinphoneProxyConfig(String identity, String proxy) {
        this.identity = identity;
        this.proxy = proxy;
        this.domain = new LinphoneAddress(identity).getDomain();
    }

    public String getIdentity() {
        return identity;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * Always null in this stub, unlike liblinphone, which returns the configured realm.
     */
    public String getRealm() {
        return null;
    }

    public Reason getError() {
        return error;
    }

    public boolean isRegistered() {
        return state == LinphoneCore.RegistrationState.RegistrationOk;
    }

    void setState(LinphoneCore.RegistrationState state, Reason error) {
        this.state = state;
        this.error = error;
    }
}
