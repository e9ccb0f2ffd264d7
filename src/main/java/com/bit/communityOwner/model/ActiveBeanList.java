/*
 * Holds one page of records: the outer class keeps the paging counters and the list, and the
 * nested RecordsBean keeps the values of a single record. Every member is a plain field with a
 * getter and setter that store and return references unchanged, so nothing here checks, copies or
 * computes a value. total and totalPage are not derived from records and can disagree with its
 * size.
 */
package com.bit.communityOwner.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the nested RecordsBean implements Serializable. Java serialization of an ActiveBeanList
 * instance therefore throws NotSerializableException, while its records can still be serialized
 * one by one.
 */
public class ActiveBeanList {

    private int currentPage;
    private int total;
    private int totalPage;
    /**
     * Stays null until setRecords is called, so code that reads it earlier must check for null
     * rather than assume an empty list.
     */
    private List<RecordsBean> records;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Java serialization of a RecordsBean also writes its Object fields, so it throws
     * NotSerializableException if any of them holds a value that is not Serializable.
     */
    public static class RecordsBean implements Serializable {

        private long beginAt;
        private Object brandName;
        private Object companyId;
        private Object creator;
        private String details;
        /**
         * beginAt, endAt and publishAt are primitive longs that read 0 when never set, while
         * finishAt is an Object that reads null. An unset end and an unset finish are therefore
         * detected differently.
         */
        private long endAt;
        private Object finishAt;
        private String id;
        private Object popularity;
        private long publishAt;
        private int status;
        private String title;
        /**
         * images is declared as ArrayList but shopIds as List, so setImages accepts only an
         * ArrayList. A plain List must be wrapped first, for example as new ArrayList<>(list).
         */
        private ArrayList<String> images;
        private List<String> shopIds;

        public long getBeginAt() {
            return beginAt;
        }

        public Object getBrandName() {
            return brandName;
        }

        public Object getCompanyId() {
            return companyId;
        }

        public Object getCreator() {
            return creator;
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

        public Object getPopularity() {
            return popularity;
        }

        public long getPublishAt() {
            return publishAt;
        }

        public int getStatus() {
            return status;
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

        public void setBrandName(Object brandName) {
            this.brandName = brandName;
        }

        public void setCompanyId(Object companyId) {
            this.companyId = companyId;
        }

        public void setCreator(Object creator) {
            this.creator = creator;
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

        public void setPopularity(Object popularity) {
            this.popularity = popularity;
        }

        public void setPublishAt(long publishAt) {
            this.publishAt = publishAt;
        }

        public void setStatus(int status) {
            this.status = status;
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
}
