/*
 * Holds one comment record as a mutable bag of fields. Every field is private and reached through
 * a plain getter and setter, with no constructor logic, validation or derived values, so whatever
 * a caller sets comes back unchanged. Ids, names, content and timestamps are kept as Strings, and
 * counters and status codes as ints.
 */
package com.bit.communityOwner.model.bean;

public class AnswerComment {

    private String answerTo;
    private String answerToName;
    private String communityId;
    private String content;
    /**
     * createAt, shieldingAt and updateAt are held as raw Strings, and nothing here parses or
     * orders them, so comparing two comments by time means parsing these values at the point of
     * use.
     */
    private String createAt;
    private String creatorHeadImg;
    private String creatorId;
    private String creatorName;
    /**
     * dataStatus, reportNum and status start at 0 and every String field starts at null until a
     * setter runs, so a freshly constructed comment reads 0 or null for anything not yet assigned.
     */
    private int dataStatus;
    private String id;
    private boolean isReported;
    private String momentId;
    private int reportNum;
    private String shieldingAt;
    private String shieldingReason;
    private int status;
    private String updateAt;

    public String getAnswerTo() {
        return answerTo;
    }

    public String getAnswerToName() {
        return answerToName;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getCreatorHeadImg() {
        return creatorHeadImg;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public String getId() {
        return id;
    }

    public String getMomentId() {
        return momentId;
    }

    public int getReportNum() {
        return reportNum;
    }

    public String getShieldingAt() {
        return shieldingAt;
    }

    public String getShieldingReason() {
        return shieldingReason;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    /**
     * The boolean accessors are named isIsReported and setIsReported, so bean-style tools that
     * strip the "is"/"set" prefix see a property called isReported, matching the field name;
     * renaming them to isReported/setReported would change that property name to reported.
     */
    public boolean isIsReported() {
        return isReported;
    }

    public void setAnswerTo(String answerTo) {
        this.answerTo = answerTo;
    }

    public void setAnswerToName(String answerToName) {
        this.answerToName = answerToName;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setCreatorHeadImg(String creatorHeadImg) {
        this.creatorHeadImg = creatorHeadImg;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsReported(boolean isReported) {
        this.isReported = isReported;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public void setReportNum(int reportNum) {
        this.reportNum = reportNum;
    }

    public void setShieldingAt(String shieldingAt) {
        this.shieldingAt = shieldingAt;
    }

    public void setShieldingReason(String shieldingReason) {
        this.shieldingReason = shieldingReason;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }
}
