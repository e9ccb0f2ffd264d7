/*
 * Holds a resident's name, sex code and ID-card number as looked up by phone, each exposed through
 * a read-only getter.
 */
package com.bit.communityOwner.model.personal.house;

/**
 * 按手机号查到的小区住户资料（/v1/user/communityUser/query/{phone}）
 */
public class CommunityUserInfo {

    private String userName;
    private int sex;
    private String identityCard;

    public String getUserName() {
        return userName;
    }

    public int getSex() {
        return sex;
    }

    public String getIdentityCard() {
        return identityCard;
    }
}
