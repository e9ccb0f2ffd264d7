// Stand-in for Meizu push com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus: a status the push cloud reports.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
    private final String code;

    public PushSwitchStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
