// Stand-in for liblinphone's org.linphone.core.ErrorInfo: the reason a call ended.
package org.linphone.core;

public class ErrorInfo {
    private final Reason reason;

    ErrorInfo(Reason reason) {
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}
