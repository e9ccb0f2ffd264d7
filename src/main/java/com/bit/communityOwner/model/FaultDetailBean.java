/*
 * Holds one repair request as read-only fields: who reported it and where, its content and
 * attachments, its status and times, the repairer, and the rating.
 */
package com.bit.communityOwner.model;

import java.util.List;

/**
 * 报修详情（/v1/property/fault/{id}/detail）
 */
public class FaultDetailBean {

    private String id;
    /**
     * Type, item and status are plain ints, and this class gives them no meaning.
     */
    private int faultType;
    private int faultItem;
    private int faultStatus;
    private int evaluate;
    private String userName;
    private String contact;
    private String faultAddress;
    private String faultContent;
    /**
     * The attachments are a list of strings, returned without a copy.
     */
    private List<String> faultAccessory;
    /**
     * The times are raw longs, with no unit conversion in this class.
     */
    private long playTime;
    private long rejectTime;
    private String rejectReason;
    private String repairName;
    private String repairContact;
    private String evaluation;
    private int evaluationGrade;

    public String getId() {
        return id;
    }

    public int getFaultType() {
        return faultType;
    }

    public int getFaultItem() {
        return faultItem;
    }

    public int getFaultStatus() {
        return faultStatus;
    }

    /**
     * evaluate is an int here but a String in FaultManagementBean's records, so values from the
     * two beans can't be compared directly.
     */
    public int getEvaluate() {
        return evaluate;
    }

    public String getUserName() {
        return userName;
    }

    public String getContact() {
        return contact;
    }

    public String getFaultAddress() {
        return faultAddress;
    }

    public String getFaultContent() {
        return faultContent;
    }

    public List<String> getFaultAccessory() {
        return faultAccessory;
    }

    public long getPlayTime() {
        return playTime;
    }

    public long getRejectTime() {
        return rejectTime;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getRepairName() {
        return repairName;
    }

    public String getRepairContact() {
        return repairContact;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public int getEvaluationGrade() {
        return evaluationGrade;
    }
}
