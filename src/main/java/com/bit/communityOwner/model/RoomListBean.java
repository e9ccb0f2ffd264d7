/*
 * Holds one record of room and occupant data as a mutable JavaBean. Every field starts at Java's
 * default (0, false or null) and changes only through its public setter, and each getter returns
 * the stored value unchanged. No method checks, converts or links fields to each other, so
 * identifiers such as communityId, buildingId and roomId have no enforced relation. Being
 * Serializable, an instance can be written out and read back whole, which limits what may go into
 * the two Object-typed fields.
 */
package com.bit.communityOwner.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value and makes previously serialized instances fail to
 * deserialize.
 */
public class RoomListBean implements Serializable {

    /**
     * Holds whole numbers only, so a fractional area has to be rounded or truncated by whoever
     * calls setArea.
     */
    private int area;
    private int auditStatus;
    private String birthday;
    private String buildingId;
    private boolean canApply;
    /**
     * checkInTime, createAt and updateAt are plain longs with no unit or time zone fixed by this
     * class, and an unset one reads 0.
     */
    private long checkInTime;
    private boolean closed;
    private String communityId;
    private String contract;
    private String contractPhone;
    private long createAt;
    private String createId;
    private String currentAddress;
    /**
     * auditStatus, dataStatus, politicsStatus, relationship and sex are raw int codes; nothing
     * here restricts their range, and an unset one reads 0.
     */
    private int dataStatus;
    private String householdAddress;
    private String id;
    private String identityCard;
    /**
     * The accessors for this field are isSelec() and setSelec(), so accessor-based tools see a
     * property called selec while field-based tools see isSelec; renaming either side changes
     * which name a mapper matches.
     */
    private boolean isSelec;
    private int miliUId;
    private String name;
    private String nickName;
    /**
     * Declared as Object, unlike the String telPhone and contractPhone, so it may hold any type.
     * Callers must check the runtime type before casting, and serializing this bean succeeds only
     * if the stored object is itself Serializable.
     */
    private Object phone;
    private int politicsStatus;
    private String proprietorId;
    private int relationship;
    /**
     * Typed as Object like phone, so any value is accepted, and a non-Serializable value makes
     * writing the whole bean fail with NotSerializableException.
     */
    private Object remark;
    private String roomId;
    private String roomLocation;
    private String roomName;
    private int sex;
    private String telPhone;
    private long updateAt;
    private String updateBy;
    private String userId;
    private String workUnit;

    public int getArea() {
        return area;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public long getCheckInTime() {
        return checkInTime;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getContract() {
        return contract;
    }

    public String getContractPhone() {
        return contractPhone;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getCreateId() {
        return createId;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public String getHouseholdAddress() {
        return householdAddress;
    }

    public String getId() {
        return id;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public int getMiliUId() {
        return miliUId;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public Object getPhone() {
        return phone;
    }

    public int getPoliticsStatus() {
        return politicsStatus;
    }

    public String getProprietorId() {
        return proprietorId;
    }

    public int getRelationship() {
        return relationship;
    }

    public Object getRemark() {
        return remark;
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

    public int getSex() {
        return sex;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public long getUpdateAt() {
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

    public boolean isCanApply() {
        return canApply;
    }

    public boolean isClosed() {
        return closed;
    }


    public boolean isSelec() {
        return isSelec;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setCanApply(boolean canApply) {
        this.canApply = canApply;
    }

    public void setCheckInTime(long checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setContractPhone(String contractPhone) {
        this.contractPhone = contractPhone;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setHouseholdAddress(String householdAddress) {
        this.householdAddress = householdAddress;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }


    public void setMiliUId(int miliUId) {
        this.miliUId = miliUId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(Object phone) {
        this.phone = phone;
    }

    public void setPoliticsStatus(int politicsStatus) {
        this.politicsStatus = politicsStatus;
    }

    public void setProprietorId(String proprietorId) {
        this.proprietorId = proprietorId;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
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

    /**
     * Writes isSelec without the this. prefix because no parameter or local shadows that name,
     * unlike the other setters, whose parameters share their fields' names.
     */
    public void setSelec(boolean selec) {
        isSelec = selec;
    }


    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setUpdateAt(long updateAt) {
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
