// Stand-in for liblinphone's org.linphone.core.LinphoneAuthInfo: credentials for one SIP identity.
package org.linphone.core;

/**
 * Values are fixed once set: there are no setters, and realm is kept without a getter.
 */
public class LinphoneAuthInfo {
    private final String username;
    private final String password;
    private final String realm;
    private final String domain;

    public LinphoneAuthInfo(String username, String password, String realm, String domain) {
        this.username = username;
        this.password = password;
        this.realm = realm;
        this.domain = domain;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getDomain() {
        return domain;
    }
}
