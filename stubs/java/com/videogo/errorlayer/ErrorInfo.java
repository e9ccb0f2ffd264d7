// Stand-in for the EZVIZ SDK's com.videogo.errorlayer.ErrorInfo (EZVIZ SDK not served): why playback failed.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String description;

    public ErrorInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }
}
