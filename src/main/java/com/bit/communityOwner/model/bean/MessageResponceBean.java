/*
 * Holds a single message record: who created it, which community and moment it refers to, its
 * content, a photo list and several integer codes. It has plain getters and setters and no
 * behaviour beyond storing values.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

public class MessageResponceBean {

    /**
     * action, dataStatus, momentType and type are primitive ints, so an unset value reads as 0
     * rather than null and cannot be told apart from a real zero.
     */
    private int action;
    private String communityId;
    private String content;
    /**
     * createAt is a long while updateAt is a String, so the two times cannot be compared directly
     * without converting one of them.
     */
    private long createAt;
    private String creatorHeadImg;
    private String creatorId;
    private String creatorName;
    private int dataStatus;
    private String id;
    /**
     * The accessors for this flag are getIsDeleted and setIsDeleted rather than isDeleted, so
     * tools that derive property names from accessor names see a property named isDeleted.
     */
    private boolean isDeleted;
    private String momentContent;
    private String momentId;
    private List<String> momentPhotos;
    private int momentType;
    private String noticeTo;
    private int type;
    private String updateAt;
    /**
     * useId and creatorId are independent; setting one leaves the other unchanged.
     */
    private String useId;

    public int getAction() {
        return action;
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

    public boolean getIsDeleted() {
        return isDeleted;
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

    public int getMomentType() {
        return momentType;
    }

    public String getNoticeTo() {
        return noticeTo;
    }

    public int getType() {
        return type;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public String getUseId() {
        return useId;
    }

    public void setAction(int action) {
        this.action = action;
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

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setMomentContent(String momentContent) {
        this.momentContent = momentContent;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    /**
     * The setter keeps the caller's list itself, and getMomentPhotos returns that same list, so
     * changes made through either reference are seen by the other.
     */
    public void setMomentPhotos(List<String> momentPhotos) {
        this.momentPhotos = momentPhotos;
    }

    public void setMomentType(int momentType) {
        this.momentType = momentType;
    }

    public void setNoticeTo(String noticeTo) {
        this.noticeTo = noticeTo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public void setUseId(String useId) {
        this.useId = useId;
    }
}
