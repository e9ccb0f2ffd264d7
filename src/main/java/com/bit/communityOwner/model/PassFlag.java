/*
 * Gathers the values for a pass request: community id, time range, items, remark, url and a list
 * of photo strings. Every field is set and read through plain accessors. The start and end times
 * are Strings here, while PassCode stores its times as longs.
 */
package com.bit.communityOwner.model;

import java.util.List;

public class PassFlag {
    private String beginAt;
    private String communityId;
    private String endAt;
    private String items;
    /**
     * The list is kept by reference. setPhotos stores the caller's list itself and getPhotos
     * returns that same list, so a later change by either side shows in both.
     */
    private List<String> photos;
    private String remark;
    private String url;

    public String getBeginAt() {
        return beginAt;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getEndAt() {
        return endAt;
    }

    public String getItems() {
        return items;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The string is stored as given; no format or order against endAt is checked.
     */
    public void setBeginAt(String beginAt) {
        this.beginAt = beginAt;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
