/*
 * Holds one moment record: its content and a single photos string, creator and auditor details,
 * shielding time and reason, counters for comments, praises and reports, flags for praised and
 * reported, and status, type and data-status codes. Each field is stored and returned unchanged by
 * its setter and getter, with no validation or derived values, so the counters change only when a
 * caller sets them. All time fields here are Strings, not numbers.
 */
package com.bit.communityOwner.model.bean;

public class PublishMoment {
    private String auditorDate;
    private String auditorId;
    private String auditorName;
    /**
     * commentNum, praiseNum and reportNum are plain ints set from outside; nothing here increments
     * them or keeps them in step with isPraised or isReported.
     */
    private int commentNum;
    private String communityId;
    private String content;
    /**
     * auditorDate, createAt, shieldingAt and updateAt are Strings, so no format is enforced and
     * comparing them with compareTo orders by characters, not by time.
     */
    private String createAt;
    private String creatorHeadImg;
    private String creatorId;
    private String creatorName;
    private int dataStatus;
    private String id;
    /**
     * Because the field itself is named isPraised, its accessors become isIsPraised and
     * setIsPraised, and JavaBeans introspection names the property isPraised; isReported follows
     * the same pattern.
     */
    private boolean isPraised;
    private boolean isReported;
    /**
     * photos holds a single String, not a list like PraiseBean's momentPhotos, so this bean gives
     * no per-photo access.
     */
    private String photos;
    private int praiseNum;
    private int reportNum;
    private String shieldingAt;
    private String shieldingReason;
    /**
     * status, type and dataStatus are bare int codes; any int is accepted and each defaults to 0.
     */
    private int status;
    private int type;
    private String updateAt;

    public String getAuditorDate() {
        return this.auditorDate;
    }

    public String getAuditorId() {
        return this.auditorId;
    }

    public String getAuditorName() {
        return this.auditorName;
    }

    public int getCommentNum() {
        return this.commentNum;
    }

    public String getCommunityId() {
        return this.communityId;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreateAt() {
        return this.createAt;
    }

    public String getCreatorHeadImg() {
        return this.creatorHeadImg;
    }

    public String getCreatorId() {
        return this.creatorId;
    }

    public String getCreatorName() {
        return this.creatorName;
    }

    public int getDataStatus() {
        return this.dataStatus;
    }

    public String getId() {
        return this.id;
    }

    public String getPhotos() {
        return this.photos;
    }

    public int getPraiseNum() {
        return this.praiseNum;
    }

    public int getReportNum() {
        return this.reportNum;
    }

    public String getShieldingAt() {
        return this.shieldingAt;
    }

    public String getShieldingReason() {
        return this.shieldingReason;
    }

    public int getStatus() {
        return this.status;
    }

    public int getType() {
        return this.type;
    }

    public String getUpdateAt() {
        return this.updateAt;
    }

    public boolean isIsPraised() {
        return this.isPraised;
    }

    public boolean isIsReported() {
        return this.isReported;
    }

    public void setAuditorDate(String auditorDate) {
        this.auditorDate = auditorDate;
    }

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public void setAuditorName(String auditorName) {
        this.auditorName = auditorName;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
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

    public void setIsPraised(boolean isPraised) {
        this.isPraised = isPraised;
    }

    public void setIsReported(boolean isReported) {
        this.isReported = isReported;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }
}
