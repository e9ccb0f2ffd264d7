// Stand-in for Huawei HMS com.huawei.hms.support.api.push.TokenResult: the outcome of a token request.
package com.huawei.hms.support.api.push;

public class TokenResult {
    private final int errorCode;

    public TokenResult(int errorCode) {
        this.errorCode = errorCode;
    }
}
