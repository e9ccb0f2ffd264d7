/*
 * Holds one key record as mutable fields with getters and setters. Because it implements
 * Serializable, it can be written and read back with standard Java object serialization, which
 * walks every non-transient field listed here. Compared with CardBean, controlType and useTimes
 * are ints here, and the validity range is kept only as the longs startDate and endDate, with no
 * String copies.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping a member changes that value, and bytes written before the change then fail to
 * deserialize with InvalidClassException.
 */
public class CardBeanNew implements Serializable {
    private String communityId;
    private int controlType;
    private long createAt;
    private String createId;
    private int dataStatus;
    private long endDate;
    private String id;
    /**
     * isProcessed, protocolKey, remark, roomId, roomName and updateAt are typed Object.
     * Serialization succeeds only if the object held in each at write time is itself Serializable
     * or null; otherwise writing throws NotSerializableException.
     */
    private Object isProcessed;
    private String keyId;
    private String keyNo;
    private int keyType;
    private String name;
    /**
     * processTime, startDate and endDate are longs that default to 0, and nothing here checks that
     * startDate is not after endDate.
     */
    private long processTime;
    private Object protocolKey;
    private Object remark;
    private Object roomId;
    private Object roomName;
    private long startDate;
    private String typeAlias;
    private Object updateAt;
    /**
     * useTimes is a primitive int here, so an unset count reads as 0 rather than null.
     */
    private int useTimes;
    private String userId;
    /**
     * validState is a plain int with no range check, so any value set is returned as is.
     */
    private int validState;

    public String getCommunityId() {
        return this.communityId;
    }

    public int getControlType() {
        return this.controlType;
    }

    public long getCreateAt() {
        return this.createAt;
    }

    public String getCreateId() {
        return this.createId;
    }

    public int getDataStatus() {
        return this.dataStatus;
    }

    public long getEndDate() {
        return this.endDate;
    }

    public String getId() {
        return this.id;
    }

    public Object getIsProcessed() {
        return this.isProcessed;
    }

    public String getKeyId() {
        return this.keyId;
    }

    public String getKeyNo() {
        return this.keyNo;
    }

    public int getKeyType() {
        return this.keyType;
    }

    public String getName() {
        return this.name;
    }

    public long getProcessTime() {
        return this.processTime;
    }

    public Object getProtocolKey() {
        return this.protocolKey;
    }

    public Object getRemark() {
        return this.remark;
    }

    public Object getRoomId() {
        return this.roomId;
    }

    public Object getRoomName() {
        return this.roomName;
    }

    public long getStartDate() {
        return this.startDate;
    }

    public String getTypeAlias() {
        return this.typeAlias;
    }

    public Object getUpdateAt() {
        return this.updateAt;
    }

    public int getUseTimes() {
        return this.useTimes;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getValidState() {
        return this.validState;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsProcessed(Object isProcessed) {
        this.isProcessed = isProcessed;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setKeyNo(String keyNo) {
        this.keyNo = keyNo;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProcessTime(long processTime) {
        this.processTime = processTime;
    }

    public void setProtocolKey(Object protocolKey) {
        this.protocolKey = protocolKey;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public void setRoomId(Object roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(Object roomName) {
        this.roomName = roomName;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setTypeAlias(String typeAlias) {
        this.typeAlias = typeAlias;
    }

    public void setUpdateAt(Object updateAt) {
        this.updateAt = updateAt;
    }

    public void setUseTimes(int useTimes) {
        this.useTimes = useTimes;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValidState(int validState) {
        this.validState = validState;
    }
}
