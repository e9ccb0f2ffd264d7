/*
 * Input row for a visitor's phone: title is read-only, and value holds what the user enters and is
 * null until set.
 */
package com.bit.communityOwner.model;

/**
 * 访客手机号输入项
 */
public class VisitCreatePhoneUIModel {

    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
