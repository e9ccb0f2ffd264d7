/*
 * Holds the values of one record as plain fields whose getters and setters store and return
 * references unchanged. It shares ten field names with ActiveBeanList.RecordsBean but does not
 * implement Serializable.
 */
package com.bit.communityOwner.model;

import java.util.ArrayList;
import java.util.List;

public class ActiveDetailBean {

    private long beginAt;
    private String details;
    private long endAt;
    private Object finishAt;
    private String id;
    /**
     * popularity is an int here but an Object in ActiveBeanList.RecordsBean, so moving a value
     * across needs a cast or conversion. An unset value here reads 0 rather than null.
     */
    private int popularity;
    private long publishAt;
    private String title;
    /**
     * Typed as ArrayList, so setImages needs an ArrayList instance. getImages returns the stored
     * list itself, so edits made by the caller change this object.
     */
    private ArrayList<String> images;
    private List<String> shopIds;

    public long getBeginAt() {
        return beginAt;
    }

    public String getDetails() {
        return details;
    }

    public long getEndAt() {
        return endAt;
    }

    public Object getFinishAt() {
        return finishAt;
    }

    public String getId() {
        return id;
    }

    public int getPopularity() {
        return popularity;
    }

    public long getPublishAt() {
        return publishAt;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public List<String> getShopIds() {
        return shopIds;
    }

    public void setBeginAt(long beginAt) {
        this.beginAt = beginAt;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public void setFinishAt(Object finishAt) {
        this.finishAt = finishAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public void setPublishAt(long publishAt) {
        this.publishAt = publishAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setShopIds(List<String> shopIds) {
        this.shopIds = shopIds;
    }
}
