/*
 * Holds the parameters of a notice query: a community id string plus page, size and publishStatus
 * integers, each read and written through a plain getter and setter with no checks.
 */
package com.bit.communityOwner.model.bean;

public class NoticeReqBean {
    private String communityId;
    /**
     * These three ints read as 0 until set, and the setters accept any int, negatives included.
     */
    private int page;
    private int publishStatus;
    private int size;

    public String getCommunityId() {
        return this.communityId;
    }

    public int getPage() {
        return this.page;
    }

    public int getPublishStatus() {
        return this.publishStatus;
    }

    public int getSize() {
        return this.size;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
