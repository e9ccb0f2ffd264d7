/*
 * Read-only property office phone, set only by deserialization.
 */
package com.bit.communityOwner.model.bean;

/**
 * 小区物业信息（/v1/property/{communityId}/detail-by-community）
 */
public class WuyeBean {

    private String telphone;

    public String getTelphone() {
        return telphone;
    }
}
