// Stand-in for the EZVIZ SDK's com.videogo.exception.BaseException: a failed open-platform call and its code.
package com.videogo.exception;

public class BaseException extends Exception {
    /**
     * The code is stored but has no getter here, unlike the SDK, which exposes getErrorCode().
     */
    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
