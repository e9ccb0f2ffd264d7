/*
 * Carries one comment's data as a serializable bean: its text and author, whom it answers, the
 * moment it belongs to with that moment's content and photos, and its report and shielding state.
 * Each field has a plain getter and setter with no checks, so any value, including null, is
 * accepted and returned unchanged.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field here, so momentPhotos must hold a
 * serializable list and shieldingReason a serializable object at write time, or writeObject throws
 * NotSerializableException.
 */
public class CommentBean implements Serializable {
    private String answerTo;
    private String answerToName;
    private String communityId;
    private String content;
    /**
     * createAt is a primitive long, so an unset value reads as 0, while updateAt and shieldingAt
     * are strings that stay null until set.
     */
    private long createAt;
    private String creatorHeadImg;
    private String creatorId;
    private String creatorName;
    /**
     * dataStatus and status are separate int fields with no link enforced between them, and each
     * defaults to 0.
     */
    private int dataStatus;
    private String id;
    /**
     * The accessors are named getIsReported and setIsReported rather than isReported, so bean
     * introspection sees a property called isReported.
     */
    private boolean isReported;
    private String momentContent;
    private String momentId;
    private List<String> momentPhotos;
    private int reportNum;
    private String shieldingAt;
    /**
     * Declared as Object, so callers must check the runtime type before using the reason.
     */
    private Object shieldingReason;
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

    public long getCreateAt() {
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

    public boolean getIsReported() {
        return isReported;
    }

    public String getMomentContent() {
        return momentContent;
    }

    public String getMomentId() {
        return momentId;
    }

    public List<String> getMomentPhotos() {
        return momentPhotos;
    }

    public int getReportNum() {
        return reportNum;
    }

    public String getShieldingAt() {
        return shieldingAt;
    }

    public Object getShieldingReason() {
        return shieldingReason;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateAt() {
        return updateAt;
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

    public void setCreateAt(long createAt) {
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

    public void setMomentContent(String momentContent) {
        this.momentContent = momentContent;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    /**
     * Stores the list reference as given, and the getter returns that same list, so edits made
     * through either side change this bean.
     */
    public void setMomentPhotos(List<String> momentPhotos) {
        this.momentPhotos = momentPhotos;
    }

    public void setReportNum(int reportNum) {
        this.reportNum = reportNum;
    }

    public void setShieldingAt(String shieldingAt) {
        this.shieldingAt = shieldingAt;
    }

    public void setShieldingReason(Object shieldingReason) {
        this.shieldingReason = shieldingReason;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }
}
