/*
 * A Serializable record for a single entry and the element type of VisitApplyListModel's records,
 * with one plain getter and setter per field and no logic. Most fields are boxed and read null
 * until set. UI_isSet and UI_time2 are primitives, so they start as false and 0. No field is
 * transient, so the UI_ fields are serialized along with the rest.
 */
package com.bit.communityOwner.model;

import java.io.Serializable;

// 访客记录、访客申请
public class VisitModel implements Serializable {

    private String approver;
    private String approverPhone;
    private Long createAt;
    /**
     * dataStatus is a Long here, while VisitCreateModel declares it as Integer, so copying the
     * value between the two classes needs a conversion.
     */
    private Long dataStatus;
    private Long endDate;
    private String id;
    private Long processAt;
    private String roomName;
    private Long startDate;
    /**
     * status is an Integer that may be null; comparing it with == against another Integer compares
     * references, so use equals or a null-checked unboxing.
     */
    private Integer status;
    /**
     * visitDate sits alongside startDate and endDate, but nothing here relates them, so any
     * ordering among the three depends on the code that sets them.
     */
    private Long visitDate;
    private String visitId;
    private String visitName;
    private String visitPhone;
    private String visitReason;
    private String visitCard;
    /**
     * The three UI_ fields keep underscores in their accessor names, as in getUI_time and
     * isUI_isSet, so their derived property names differ from the usual camel case.
     */
    private String UI_time;
    private boolean UI_isSet;
    private int UI_time2;

    public String getApprover() {
        return approver;
    }

    public String getApproverPhone() {
        return approverPhone;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public Long getDataStatus() {
        return dataStatus;
    }

    public Long getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public Long getProcessAt() {
        return processAt;
    }

    public String getRoomName() {
        return roomName;
    }

    public Long getStartDate() {
        return startDate;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUI_time() {
        return UI_time;
    }

    public int getUI_time2() {
        return UI_time2;
    }

    public String getVisitCard() {
        return visitCard;
    }

    public Long getVisitDate() {
        return visitDate;
    }

    public String getVisitId() {
        return visitId;
    }

    public String getVisitName() {
        return visitName;
    }

    public String getVisitPhone() {
        return visitPhone;
    }

    public String getVisitReason() {
        return visitReason;
    }

    public boolean isUI_isSet() {
        return UI_isSet;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public void setApproverPhone(String approverPhone) {
        this.approverPhone = approverPhone;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
    }

    public void setDataStatus(Long dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProcessAt(Long processAt) {
        this.processAt = processAt;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUI_isSet(boolean UI_isSet) {
        this.UI_isSet = UI_isSet;
    }

    public void setUI_time(String UI_time) {
        this.UI_time = UI_time;
    }

    public void setUI_time2(int UI_time2) {
        this.UI_time2 = UI_time2;
    }

    public void setVisitCard(String visitCard) {
        this.visitCard = visitCard;
    }

    public void setVisitDate(Long visitDate) {
        this.visitDate = visitDate;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public void setVisitName(String visitName) {
        this.visitName = visitName;
    }

    public void setVisitPhone(String visitPhone) {
        this.visitPhone = visitPhone;
    }

    public void setVisitReason(String visitReason) {
        this.visitReason = visitReason;
    }
}
