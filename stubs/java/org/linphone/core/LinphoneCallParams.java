// Stand-in for liblinphone's org.linphone.core.LinphoneCallParams: media flags and SIP custom headers of a call.
package org.linphone.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers are copied in, so later edits to the caller's map are not seen.
 */
public class LinphoneCallParams {
    private boolean videoEnabled;
    private final Map<String, String> headers = new HashMap<>();

    public LinphoneCallParams(boolean videoEnabled, Map<String, String> headers) {
        this.videoEnabled = videoEnabled;
        if (headers != null) this.headers.putAll(headers);
    }

    public boolean getVideoEnabled() {
        return videoEnabled;
    }

    public String getCustomHeader(String name) {
        return headers.get(name);
    }

    LinphoneCallParams copy() {
        return new LinphoneCallParams(videoEnabled, headers);
    }
}
