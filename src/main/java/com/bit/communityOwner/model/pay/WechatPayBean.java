/*
 * Carries the parameters of a WeChat APP payment: app id, partner id, prepay id, nonce string,
 * timestamp (kept as a string) and sign. Each is read through a plain getter with no conversion.
 */
package com.bit.communityOwner.model.pay;

/**
 * 微信 APP 支付参数
 */
public class WechatPayBean {

    private String appid;
    private String partnerId;
    private String prepayId;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
