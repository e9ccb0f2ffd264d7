/*
 * Represents the signed-in user for the whole session. Server-issued fields are read-only, while
 * profile fields have setters so local edits can update the stored copy before it is saved again
 * as JSON.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;

/**
 * The signed-in user as returned by /v1/user/signIn, signInByCode and /v1/user/add. Stored as
 * JSON by BaseApplication.saveTokenBean; accessToken goes out as the BIT-TOKEN header.
 */
public class TokenBean implements Serializable {
    /**
     * id and phone have no setters, so they are set only when a new object is deserialized.
     */
    private String id;
    private String phone;
    private String name;
    private String nickName;
    private String headImg;
    /**
     * An int code, 0 when missing.
     */
    private int sex;
    private String birthday;
    private String identityCard;
    /**
     * JSON text of AttachDateBean: loginCommunity, loginCommunityName, DoorSortArray.
     */
    private String attach;
    /**
     * Has no setter, so it is only ever set by deserialization.
     */
    private String accessToken;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getAttach() {
        return attach;
    }

    /**
     * Replaces the whole JSON text; to change one key, parse attach, edit it and write it back, or
     * the other keys are lost.
     */
    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
