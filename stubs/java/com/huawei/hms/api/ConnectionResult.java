// Stand-in for Huawei HMS com.huawei.hms.api.ConnectionResult (HMS agent, not served): why connecting failed.
package com.huawei.hms.api;

public class ConnectionResult {
    /** HMS is not installed on this device. */
    public static final int SERVICE_MISSING = 1;
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
