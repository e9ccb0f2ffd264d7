/*
 * Carries an add-card request as plain strings: community, key type, expiry, processing SDK type,
 * linked rooms and user. Nothing is parsed or validated here, so callers must supply each value in
 * the form the receiver expects.
 */
package com.bit.communityOwner.model.bean.request;

/**
 * 加卡请求bean
 */
public class AddCardReqBean {
    private String communityId;
    private String keyType;
    private String expireTime;//卡的有效期;-1表示永久
    private String processTime; //处理加卡的sdk类型
    /**
     * rooms is a single string, not a collection, so a caller with several rooms has to join them
     * into one value before setting it.
     */
    private String rooms;//卡关联的房间列表
    private String userId;

    public String getCommunityId() {
        return communityId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getKeyType() {
        return keyType;
    }

    public String getProcessTime() {
        return processTime;
    }

    public String getRooms() {
        return rooms;
    }

    public String getUserId() {
        return userId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
