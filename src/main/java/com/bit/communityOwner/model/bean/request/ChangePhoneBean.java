/*
 * Bundles the new phone number, a code and the password for a phone change. The only constructor
 * takes all three, so there is no no-argument constructor, though the setters can still replace
 * each value after creation.
 */
package com.bit.communityOwner.model.bean.request;

public class ChangePhoneBean {
    private String newPhone;
    private String code;
    private String password;

    public ChangePhoneBean(String newPhone, String code, String password) {
        this.newPhone = newPhone;
        this.code = code;
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public String getNewPhone() {
        return newPhone;
    }

    public String getPassword() {
        return password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
