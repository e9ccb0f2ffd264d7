/*
 * Carries one record as a plain mutable bean: ids, a window given by startDate and endDate, key
 * identifiers and types, a use count and status codes. Every accessor only reads or writes its
 * field, and nothing derives, validates or cross-checks values. Unlike the Serializable beans in
 * this package, it cannot be written with Java serialization.
 */
package com.bit.communityOwner.model;

import java.util.List;

public class TemporaryDetail {

    private String communityId;
    private int controlType;
    private long createAt;
    private String createId;
    private int dataStatus;
    /**
     * endDate and startDate are longs with no unit fixed here and no check that startDate is not
     * after endDate; an unset one reads 0.
     */
    private long endDate;
    private String id;
    /**
     * Typed as Object, so it may hold a boolean, a number or null. The getter name getIsProcessed
     * makes accessor-based tools see a property named isProcessed.
     */
    private Object isProcessed;
    private String keyId;
    private String keyNo;
    private int keyType;
    private String name;
    /**
     * A long here, whereas TemprorayIntentDate stores processTime as an int, so copying this value
     * across needs a cast that changes any value outside the int range.
     */
    private long processTime;
    private String protocolKey;
    private Object remark;
    /**
     * roomId is an Object while roomName is a list of strings; the two are set separately, and
     * nothing ties a list entry to the id.
     */
    private Object roomId;
    private long startDate;
    private long updateAt;
    /**
     * A plain int with no bound enforced, and nothing in this class increments it.
     */
    private int useTimes;
    private String userId;
    private int validState;
    private List<String> roomName;

    public String getCommunityId() {
        return communityId;
    }

    public int getControlType() {
        return controlType;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getCreateId() {
        return createId;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public Object getIsProcessed() {
        return isProcessed;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getKeyNo() {
        return keyNo;
    }

    public int getKeyType() {
        return keyType;
    }

    public String getName() {
        return name;
    }

    public long getProcessTime() {
        return processTime;
    }

    public String getProtocolKey() {
        return protocolKey;
    }

    public Object getRemark() {
        return remark;
    }

    public Object getRoomId() {
        return roomId;
    }

    /**
     * Returns the stored list reference, which is null until setRoomName runs; edits made through
     * it change this record.
     */
    public List<String> getRoomName() {
        return roomName;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public int getUseTimes() {
        return useTimes;
    }

    public String getUserId() {
        return userId;
    }

    public int getValidState() {
        return validState;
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

    public void setProtocolKey(String protocolKey) {
        this.protocolKey = protocolKey;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public void setRoomId(Object roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(List<String> roomName) {
        this.roomName = roomName;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setUpdateAt(long updateAt) {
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
