/*
 * Holds one published item's data as plain mutable state: text content, a list of photo strings,
 * creator, audit and shielding details, counters, and int status codes. Every getter and setter
 * reads or writes its field directly, with no checks, conversion or defaults beyond Java's own, so
 * unset numbers read 0 and unset references read null.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

public class CynamicPublishBean {

    private long auditAt;
    private String auditorId;
    private String auditorName;
    /**
     * commentNum is typed Object, as are creatorName, isPraised, isReported, praiseNum,
     * shieldingAt, shieldingReason and updateAt. Whatever was set comes back uncast, so a caller
     * must check the runtime type (it may be a Number, String, Boolean or null) before using the
     * value.
     */
    private Object commentNum;
    private String communityId;
    private String content;
    /**
     * auditAt and createAt are primitive longs, so a time that was never set reads 0 rather than
     * null, and callers cannot tell "unset" from an explicit 0.
     */
    private long createAt;
    private String creatorHeadImg;
    private String creatorId;
    private Object creatorName;
    /**
     * dataStatus, status and type are bare int codes; nothing here restricts their range, and an
     * unset one reads 0.
     */
    private int dataStatus;
    private String id;
    private Object isPraised;
    private Object isReported;
    /**
     * The list is stored and returned by reference, so changes made through getPhotos(), or to the
     * list passed to setPhotos(), also show up in this bean.
     */
    private List<String> photos;
    private Object praiseNum;
    /**
     * Unlike praiseNum and commentNum, reportNum is a String, so any numeric use needs parsing by
     * the caller.
     */
    private String reportNum;
    private Object shieldingAt;
    private Object shieldingReason;
    private int status;
    private int type;
    private Object updateAt;

    public long getAuditAt() {
        return auditAt;
    }

    public String getAuditorId() {
        return auditorId;
    }

    public String getAuditorName() {
        return auditorName;
    }

    public Object getCommentNum() {
        return commentNum;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getCreatorHeadImg() {
        return creatorHeadImg;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public Object getCreatorName() {
        return creatorName;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public String getId() {
        return id;
    }

    public Object getIsPraised() {
        return isPraised;
    }

    public Object getIsReported() {
        return isReported;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public Object getPraiseNum() {
        return praiseNum;
    }

    public String getReportNum() {
        return reportNum;
    }

    public Object getShieldingAt() {
        return shieldingAt;
    }

    public Object getShieldingReason() {
        return shieldingReason;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public Object getUpdateAt() {
        return updateAt;
    }

    public void setAuditAt(long auditAt) {
        this.auditAt = auditAt;
    }

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public void setAuditorName(String auditorName) {
        this.auditorName = auditorName;
    }

    public void setCommentNum(Object commentNum) {
        this.commentNum = commentNum;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setCreatorHeadImg(String creatorHeadImg) {
        this.creatorHeadImg = creatorHeadImg;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(Object creatorName) {
        this.creatorName = creatorName;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsPraised(Object isPraised) {
        this.isPraised = isPraised;
    }

    public void setIsReported(Object isReported) {
        this.isReported = isReported;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public void setPraiseNum(Object praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setReportNum(String reportNum) {
        this.reportNum = reportNum;
    }

    public void setShieldingAt(Object shieldingAt) {
        this.shieldingAt = shieldingAt;
    }

    public void setShieldingReason(Object shieldingReason) {
        this.shieldingReason = shieldingReason;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateAt(Object updateAt) {
        this.updateAt = updateAt;
    }
}
