/*
 * Holds one record of about thirty String properties that mix a room's placement (community,
 * building, room) with a person's details such as name, contact numbers, addresses and several
 * status values. It has no logic of its own: each field is read and written only through its
 * matching getter and setter. No field depends on another, so callers can fill and read them in
 * any order.
 */
package com.bit.communityOwner.model.bean;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null, and each
 * getter returns null until its setter has been called.
 */
public class HousingData {
    private String userId;
    /**
     * Times such as creatorAt, updateAt and checkInTime are plain text. Nothing here parses them,
     * checks their format or orders them as times, and comparing two of them compares characters.
     */
    private String creatorAt;
    private String communityId; //小区ID
    private String buildingId; //所属楼栋ID
    private String roomId; //房间ID
    private String roomLocation; //房间位置
    private String roomName; //房间名
    /**
     * creatorId, updateBy, userId and proprietorId are separate strings with no link kept between
     * them, so changing one never updates another.
     */
    private String creatorId;
    private String updateAt;
    private String updateBy;
    /**
     * telPhone and phone are two independent fields; a value set on one is not visible through the
     * other's getter.
     */
    private String telPhone;
    private String contract;
    private String checkInTime;
    private String nickName;
    private String proprietorId;
    /**
     * closed, auditStatus, canApply and dataStatus hold status values as String rather than
     * boolean or number. Callers must compare them with equals, and a null means the value was
     * never set.
     */
    private String closed;
    private String relationship;
    private String name;
    private String identityCard;
    private String workUnit;
    private String phone;
    private String currentAddress;
    private String householdAddress;
    private String politicsStatus;
    /**
     * area is stored as text, so any arithmetic on it first needs parsing, which throws on null or
     * non-numeric content.
     */
    private String area;
    private String auditStatus;
    private String canApply;
    private String dataStatus;

    /**
     * Getters and setters are listed alphabetically rather than in field order; each getter
     * returns the stored reference unchanged.
     */
    public String getArea() {
        return area;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getCanApply() {
        return canApply;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public String getClosed() {
        return closed;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getContract() {
        return contract;
    }

    public String getCreatorAt() {
        return creatorAt;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public String getHouseholdAddress() {
        return householdAddress;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPoliticsStatus() {
        return politicsStatus;
    }

    public String getProprietorId() {
        return proprietorId;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomLocation() {
        return roomLocation;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUserId() {
        return userId;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    /**
     * Each setter replaces the stored value without any check, so null or empty strings are
     * accepted and overwrite an earlier value.
     */
    public void setArea(String area) {
        this.area = area;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setCanApply(String canApply) {
        this.canApply = canApply;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setCreatorAt(String creatorAt) {
        this.creatorAt = creatorAt;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setHouseholdAddress(String householdAddress) {
        this.householdAddress = householdAddress;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoliticsStatus(String politicsStatus) {
        this.politicsStatus = politicsStatus;
    }

    public void setProprietorId(String proprietorId) {
        this.proprietorId = proprietorId;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomLocation(String roomLocation) {
        this.roomLocation = roomLocation;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }
}
