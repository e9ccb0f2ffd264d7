/*
 * Read-only result of placing a property fee order, filled only by deserialization since no
 * setters exist.
 */
package com.bit.communityOwner.model;

/**
 * 物业费下单结果：tradeType 1 微信 APP 支付，2 H5 支付（paymentUrl）
 */
public class PayInfoBean {

    /**
     * Decides which other fields matter: with 1 the appId through sign values feed an in-app
     * payment, and with 2 paymentUrl is the one to open.
     */
    private int tradeType;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String paymentUrl;

    public int getTradeType() {
        return tradeType;
    }

    public String getAppId() {
        return appId;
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

    public String getPaymentUrl() {
        return paymentUrl;
    }
}
