/*
 * Holds one record pairing a creator's id, name and head image with a moment's id, content and
 * photo list, plus a community id, a creation time and a data status code. Every field is set and
 * read through a plain setter and getter with no checks, so nulls and any int or long value pass
 * straight through.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

public class PraiseBean {
    private String communityId;
    /**
     * createAt is a long, unlike the String time fields of PublishMoment, so timestamps cannot
     * move between the two types without conversion.
     */
    private long createAt;
    private String creatorHeadImg;
    private String creatorId;
    private String creatorName;
    private int dataStatus;
    private String id;
    private String momentContent;
    private String momentId;
    /**
     * getMomentPhotos returns the very list given to setMomentPhotos, so edits made by a caller
     * change this bean's list; it stays null if never set.
     */
    private List<String> momentPhotos;

    public String getCommunityId() {
        return this.communityId;
    }

    public long getCreateAt() {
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

    public String getMomentContent() {
        return this.momentContent;
    }

    public String getMomentId() {
        return this.momentId;
    }

    public List<String> getMomentPhotos() {
        return this.momentPhotos;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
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

    public void setMomentContent(String momentContent) {
        this.momentContent = momentContent;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public void setMomentPhotos(List<String> momentPhotos) {
        this.momentPhotos = momentPhotos;
    }
}
