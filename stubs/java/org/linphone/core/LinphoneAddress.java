// Stand-in for liblinphone's org.linphone.core.LinphoneAddress: a parsed "Name" <sip:user@domain> address.
package org.linphone.core;

/**
 * Parses by hand: "Door" <sip:101@host> gives Door, 101 and host; without '@' the domain is empty,
 * and '<' without '>' throws.
 */
public class LinphoneAddress {
    private final String displayName;
    private final String userName;
    private final String domain;

    public LinphoneAddress(String address) {
        String s = address.trim();
        String name = null;
        int lt = s.indexOf('<');
        if (lt >= 0) {
            name = s.substring(0, lt).trim().replace("\"", "");
            s = s.substring(lt + 1, s.indexOf('>', lt));
        }
        if (s.startsWith("sip:")) s = s.substring(4);
        int at = s.indexOf('@');
        displayName = name == null || name.isEmpty() ? null : name;
        userName = at >= 0 ? s.substring(0, at) : s;
        domain = at >= 0 ? s.substring(at + 1) : "";
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUserName() {
        return userName;
    }

    public String getDomain() {
        return domain;
    }

    public String asStringUriOnly() {
        return "sip:" + userName + "@" + domain;
    }

    @Override
    public String toString() {
        return displayName == null ? asStringUriOnly() : "\"" + displayName + "\" <" + asStringUriOnly() + ">";
    }
}
