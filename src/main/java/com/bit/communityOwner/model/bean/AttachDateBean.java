/*
 * Carries a login community id and name plus an ordered list of Strings under DoorSortArray, each
 * through a plain getter and setter.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

public class AttachDateBean {
    private String loginCommunity;
    private String loginCommunityName;
    private List<String> DoorSortArray;

    public List<String> getDoorSortArray() {
        return DoorSortArray;
    }

    public String getLoginCommunity() {
        return loginCommunity;
    }

    public String getLoginCommunityName() {
        return loginCommunityName;
    }

    /**
     * The list reference is stored as passed, not copied, so later changes to that list by the
     * caller show up through getDoorSortArray; the capitalised field name lets this assignment
     * work without this.
     */
    public void setDoorSortArray(List<String> doorSortArray) {
        DoorSortArray = doorSortArray;
    }

    public void setLoginCommunity(String loginCommunity) {
        this.loginCommunity = loginCommunity;
    }

    public void setLoginCommunityName(String loginCommunityName) {
        this.loginCommunityName = loginCommunityName;
    }
}
