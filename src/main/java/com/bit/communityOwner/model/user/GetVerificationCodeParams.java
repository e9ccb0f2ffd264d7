/*
 * Mutable holder for a request to send an SMS verification code, carrying the phone number,
 * business type and image captcha value and uuid; each field is stored and returned unchanged with
 * no checks, so null or blank values reach whatever reads them.
 */
package com.bit.communityOwner.model.user;

/**
 * 获取短信验证码参数
 */
public class GetVerificationCodeParams {
    /**
     * 图形验证码 code
     */
    private String messageCodeValue;

    /**
     * 图形验证码 uuid
     */
    private String messageCodeUuid;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 业务类型，1 为注册
    */
    private String bizCode;

    public String getBizCode() {
        return bizCode;
    }

    public String getMessageCodeUuid() {
        return messageCodeUuid;
    }

    public String getMessageCodeValue() {
        return messageCodeValue;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The business type is kept as a string, so the register type must be compared as text, not as
     * a number.
     */
    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setMessageCodeUuid(String messageCodeUuid) {
        this.messageCodeUuid = messageCodeUuid;
    }

    public void setMessageCodeValue(String messageCodeValue) {
        this.messageCodeValue = messageCodeValue;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
