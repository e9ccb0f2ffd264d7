/*
 * Holds one pass-code record: ids, contact details, three int status codes and four long time
 * values, with plain getters and setters. The class implements Serializable, so Java serialization
 * can write and read whole instances. Every field is copied as it stands.
 */
package com.bit.communityOwner.model;

import java.io.Serializable;

/**
 * 获取 加密钥匙 数据
 */
public class PassCode implements Serializable {

    /**
     * The three int status fields start at 0 and keep whatever number is set; no range is checked.
     */
    private int auditStatus;
    /**
     * The four long time fields are stored as given, with no unit or ordering check. For example,
     * endAt may be set before beginAt.
     */
    private long beginAt;
    /**
     * Serialization fails with NotSerializableException if building, remark, room or url holds a
     * value that is not itself Serializable.
     */
    private Object building;
    private String communityId;
    private long createAt;
    private String creatorId;
    private int dataStatus;
    private long endAt;
    private String id;
    private String items;
    private String phone;
    private int releaseStatus;
    private Object remark;
    private Object room;
    private long updateAt;
    private Object url;
    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding,
     * removing or retyping a field changes it, and older serialized instances can then no longer
     * be read.
     */
    private String userId;
    private String userName;

    public int getAuditStatus() {
        return auditStatus;
    }

    public long getBeginAt() {
        return beginAt;
    }

    public Object getBuilding() {
        return building;
    }

    public String getCommunityId() {
        return communityId;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public long getEndAt() {
        return endAt;
    }

    public String getId() {
        return id;
    }

    public String getItems() {
        return items;
    }

    public String getPhone() {
        return phone;
    }

    public int getReleaseStatus() {
        return releaseStatus;
    }

    public Object getRemark() {
        return remark;
    }

    public Object getRoom() {
        return room;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public Object getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setBeginAt(long beginAt) {
        this.beginAt = beginAt;
    }

    public void setBuilding(Object building) {
        this.building = building;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReleaseStatus(int releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public void setRoom(Object room) {
        this.room = room;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
