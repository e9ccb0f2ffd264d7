/*
 * Holds a community id, a notice type and page and size numbers, each read and written through its
 * own accessor pair.
 */
package com.bit.communityOwner.model.bean;

public class Notice {
    private String communityId;
    /**
     * These are boxed Integers, so they start null, and unboxing one into an int before it is set
     * throws NullPointerException.
     */
    private Integer noticeType;
    private Integer page;
    private Integer size;

    public String getCommunityId() {
        return communityId;
    }

    public Integer getNoticeType() {
        return noticeType;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getSize() {
        return size;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setNoticeType(Integer noticeType) {
        this.noticeType = noticeType;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
