// Stand-in for liblinphone's org.linphone.core.LinphoneCall: one call and its state.
package org.linphone.core;

/**
 * Package-private setters let the stub's core drive state, params and sent tones.
 */
public class LinphoneCall {

    public enum State {
        Idle, IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, OutgoingEarlyMedia, Connected, StreamsRunning, Error, CallEnd, CallReleased
    }

    private final LinphoneAddress remote;
    private final LinphoneCallParams remoteParams;
    private LinphoneCallParams currentParams;
    private State state = State.Idle;
    private Reason reason = Reason.None;
    private final StringBuilder dtmfs = new StringBuilder();

    LinphoneCall(LinphoneAddress remote, LinphoneCallParams remoteParams) {
        this.remote = remote;
        this.remoteParams = remoteParams;
        this.currentParams = remoteParams.copy();
    }

    public State getState() {
        return state;
    }

    void setState(State state, Reason reason) {
        this.state = state;
        // A null reason keeps the earlier one, so later state changes keep a failure reason.
        if (reason != null) this.reason = reason;
    }

    public LinphoneAddress getRemoteAddress() {
        return remote;
    }

    public LinphoneCallParams getRemoteParams() {
        return remoteParams;
    }

    public LinphoneCallParams getCurrentParamsCopy() {
        return currentParams.copy();
    }

    void setCurrentParams(LinphoneCallParams params) {
        currentParams = params.copy();
    }

    public ErrorInfo getErrorInfo() {
        return new ErrorInfo(reason);
    }

    public Reason getReason() {
        return reason;
    }

    /** The DTMF tones sent on this call so far (what the door station heard). */
    public String getSentDtmfs() {
        return dtmfs.toString();
    }

    void addDtmf(char c) {
        dtmfs.append(c);
    }
}
