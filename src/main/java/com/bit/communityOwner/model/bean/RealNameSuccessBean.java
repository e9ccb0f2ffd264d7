/*
 * Read-only identity data returned after verification; sex is an int code, and birthday stays a
 * string, so callers parse its format themselves.
 */
package com.bit.communityOwner.model.bean;

/**
 * 实名认证的返回
 */
public class RealNameSuccessBean {

    private String name;
    private String identityCard;
    private String birthday;
    private int sex;

    public String getName() {
        return name;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getSex() {
        return sex;
    }
}
