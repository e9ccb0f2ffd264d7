// Stand-in for liblinphone's org.linphone.core.LinphoneCore (the native SIP engine, not served by any registry).
// It keeps accounts, credentials and calls in memory and tells its listeners of every change; there is no network:
// an account registers when credentials for its user are known, and the door station's call arrives through
// receiveCall (what the network would deliver).
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LinphoneCore {

    public enum RegistrationState {
        RegistrationNone, RegistrationProgress, RegistrationOk, RegistrationCleared, RegistrationFailed
    }

    private final List<LinphoneCoreListenerBase> listeners = new CopyOnWriteArrayList<>();
    private final List<LinphoneAuthInfo> authInfos = new ArrayList<>();
    private final List<LinphoneProxyConfig> proxies = new ArrayList<>();
    private final List<LinphoneCall> calls = new ArrayList<>();
    private boolean speaker;

    public void addListener(LinphoneCoreListenerBase listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(LinphoneCoreListenerBase listener) {
        listeners.remove(listener);
    }

    public void addAuthInfo(LinphoneAuthInfo info) {
        authInfos.add(info);
    }

    /**
     * The realm argument is ignored in this stub, while liblinphone also matches stored
     * credentials on realm.
     */
    public LinphoneAuthInfo findAuthInfo(String username, String realm, String domain) {
        String user = username == null ? null : new LinphoneAddress(username).getUserName();
        for (LinphoneAuthInfo a : authInfos) {
            if (a.getUsername().equals(user) && (domain == null || a.getDomain() == null || domain.equals(a.getDomain()))) {
                return a;
            }
        }
        return null;
    }

    public void removeAuthInfo(LinphoneAuthInfo info) {
        authInfos.remove(info);
    }

    /** Adds the account and registers it: it succeeds when credentials with a password are known for its user. */
    public void addProxyConfig(LinphoneProxyConfig cfg) {
        proxies.add(cfg);
        setRegistration(cfg, RegistrationState.RegistrationProgress, Reason.None, "Registration in progress");
        LinphoneAuthInfo auth = findAuthInfo(cfg.getIdentity(), null, cfg.getDomain());
        if (auth == null) {
            setRegistration(cfg, RegistrationState.RegistrationFailed, Reason.Unauthorized, "Unauthorized");
        } else if (auth.getPassword() == null || auth.getPassword().isEmpty()) {
            setRegistration(cfg, RegistrationState.RegistrationFailed, Reason.BadCredentials, "Bad credentials");
        } else {
            setRegistration(cfg, RegistrationState.RegistrationOk, Reason.None, "Registration successful");
        }
    }

    public void clearProxyConfigs() {
        for (LinphoneProxyConfig cfg : new ArrayList<>(proxies)) {
            proxies.remove(cfg);
            setRegistration(cfg, RegistrationState.RegistrationCleared, Reason.None, "Unregistration done");
        }
    }

    public LinphoneProxyConfig[] getProxyConfigList() {
        return proxies.toArray(new LinphoneProxyConfig[0]);
    }

    private void setRegistration(LinphoneProxyConfig cfg, RegistrationState state, Reason error, String message) {
        cfg.setState(state, error);
        for (LinphoneCoreListenerBase l : listeners) l.registrationState(this, cfg, state, message);
    }

    public LinphoneCall[] getCalls() {
        return calls.toArray(new LinphoneCall[0]);
    }

    public int getCallsNb() {
        return calls.size();
    }

    /** The call whose media runs, if any. */
    public LinphoneCall getCurrentCall() {
        for (LinphoneCall c : calls) {
            if (c.getState() == LinphoneCall.State.StreamsRunning || c.getState() == LinphoneCall.State.Connected) return c;
        }
        return null;
    }

    /**
     * Always false in this stub, whereas liblinphone reports whether the local party is in a
     * conference.
     */
    public boolean isInConference() {
        return false;
    }

    /**
     * Does nothing in this stub; liblinphone ends the running conference.
     */
    public void terminateConference() {
    }

    public LinphoneCallParams createCallParams(LinphoneCall call) {
        return call == null ? new LinphoneCallParams(false, null) : call.getRemoteParams().copy();
    }

    public void acceptCallWithParams(LinphoneCall call, LinphoneCallParams params) {
        if (call == null || call.getState() != LinphoneCall.State.IncomingReceived) {
            throw new IllegalStateException("no incoming call to accept");
        }
        call.setCurrentParams(params);
        changeState(call, LinphoneCall.State.Connected, null, "Connected");
        changeState(call, LinphoneCall.State.StreamsRunning, null, "Streams running");
    }

    public void terminateCall(LinphoneCall call) {
        if (call == null || !calls.contains(call)) return;
        Reason r = call.getState() == LinphoneCall.State.IncomingReceived ? Reason.Declined : Reason.None;
        end(call, r, "Call terminated");
    }

    public void terminateAllCalls() {
        for (LinphoneCall c : getCalls()) end(c, Reason.None, "Call terminated");
    }

    /**
     * Only stores the flag in this stub; liblinphone also routes call audio to the loudspeaker.
     */
    public void enableSpeaker(boolean enable) {
        speaker = enable;
    }

    public boolean isSpeakerEnabled() {
        return speaker;
    }

    /**
     * Only records the digit on the current call in this stub; liblinphone sends it to the remote
     * party.
     */
    public void sendDtmf(char number) {
        LinphoneCall c = getCurrentCall();
        if (c != null) c.addDtmf(number);
    }

    // The network side (the door station).

    /**
     * A call from the station arrives (what the SIP network delivers). It reaches a registered account only;
     * with none registered nothing arrives and null is returned.
     */
    public LinphoneCall receiveCall(String from, boolean video, Map<String, String> headers) {
        boolean registered = false;
        for (LinphoneProxyConfig p : proxies) registered |= p.isRegistered();
        if (!registered) return null;
        LinphoneCall call = new LinphoneCall(new LinphoneAddress(from), new LinphoneCallParams(video, headers));
        calls.add(call);
        changeState(call, LinphoneCall.State.IncomingReceived, null, "Incoming call");
        return call;
    }

    private void end(LinphoneCall call, Reason reason, String message) {
        calls.remove(call);
        changeState(call, LinphoneCall.State.CallEnd, reason, message);
        changeState(call, LinphoneCall.State.CallReleased, null, "Call released");
    }

    private void changeState(LinphoneCall call, LinphoneCall.State state, Reason reason, String message) {
        call.setState(state, reason);
        for (LinphoneCoreListenerBase l : listeners) l.callState(this, call, state, message);
    }
}
