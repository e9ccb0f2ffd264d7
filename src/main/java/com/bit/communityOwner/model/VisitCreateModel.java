/*
 * A Serializable holder with one getter and setter per field and no checks or defaults. All scalar
 * fields are boxed types, so any of them may be null. Unboxing a null Long or Integer from a
 * getter into a primitive throws NullPointerException.
 */
package com.bit.communityOwner.model;

import java.io.Serializable;

/*
 * 创建访客申请需要返回的字段
 */
public class VisitCreateModel implements Serializable{

    private String approver;
    /**
     * createAt, endDate and startDate are Long, the same type as VisitModel's fields of those
     * names, so values can be copied across without conversion.
     */
    private Long createAt;
    private Integer dataStatus;
    private Long endDate;
    private String id;
    private String roomId;
    private String roomLocation;
    private String roomName;
    private Integer source;
    private Long startDate;
    /**
     * The array is stored and returned by reference, so editing the array after calling
     * setVisitPhones or getVisitPhones changes this object's contents; it is serialized with the
     * other fields.
     */
    private String[] visitPhones;

    public String getApprover() {
        return approver;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public Integer getDataStatus() {
        return dataStatus;
    }

    public Long getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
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

    public Integer getSource() {
        return source;
    }

    public Long getStartDate() {
        return startDate;
    }

    public String[] getVisitPhones() {
        return visitPhones;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
    }

    public void setDataStatus(Integer dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public void setVisitPhones(String[] visitPhones) {
        this.visitPhones = visitPhones;
    }
}
