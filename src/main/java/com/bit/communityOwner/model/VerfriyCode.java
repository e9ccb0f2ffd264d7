/*
 * Holds a phone string and an int bizCode through plain accessors; phone reads null and bizCode
 * reads 0 until set.
 */
package com.bit.communityOwner.model;

public class VerfriyCode {

    private String phone;
    private int bizCode;


    public int getBizCode() {
        return bizCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setBizCode(int bizCode) {
        this.bizCode = bizCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
