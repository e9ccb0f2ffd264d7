/*
 * Mutable request body for identity verification, holding the user id, real name and ID card
 * number; no format check happens here, so a malformed number is sent as given.
 */
package com.bit.communityOwner.model.bean.request;

/**
 * 实名认证的请求参数
 */
public class RealNameAuthenticationBean {

    private String id;
    private String name;
    private String identityCard;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }
}
