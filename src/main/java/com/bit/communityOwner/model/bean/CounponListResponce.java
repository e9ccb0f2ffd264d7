/*
 * Holds one page of records: the current page number, a total, a page count and a list of
 * RecordsBean items. Each RecordsBean carries identifiers, user and shop names, a validation code,
 * two status values, a maximum price and a validity window stored as two longs. Nothing checks the
 * outer fields against the list, so records.size() need not match total or any page size. Both
 * levels are plain mutable holders with Java defaults for anything never set.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

public class CounponListResponce {

    /**
     * The three paging ints default to 0 and are stored as given; totalPage is never computed from
     * total here.
     */
    private int currentPage;
    private int total;
    private int totalPage;
    /**
     * getRecords returns the stored list itself, null if setRecords was never called, so callers
     * must check for null before iterating.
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
     * Static nested, so an item can be created and added to records without an outer instance.
     */
    public static class RecordsBean {

        private String couponId;
        private long createAt;
        private String createId;
        private int dataStatus;
        private String id;
        /**
         * maxPrice is a double, and binary floating point can't hold most decimal fractions
         * exactly, so a value such as 0.1 is approximate and equality tests on it may fail.
         */
        private double maxPrice;
        private String name;
        private String shopId;
        private String shopName;
        private String updateAt;
        /**
         * useStatus is a String while validStatus is an int; the two are stored independently.
         */
        private String useStatus;
        private String userId;
        private String userName;
        private String validCode;
        /**
         * validStatus is an int here but a String in CounpdetailBean and
         * CouponBeanList.RecordsBean.
         */
        private int validStatus;
        /**
         * validityBeginAt and validityEndAt are raw longs, 0 when unset, with no check that the
         * beginning precedes the end.
         */
        private long validityBeginAt;
        private long validityEndAt;

        public String getCouponId() {
            return couponId;
        }

        public long getCreateAt() {
            return createAt;
        }

        public Object getCreateId() {
            return createId;
        }

        public int getDataStatus() {
            return dataStatus;
        }

        public String getId() {
            return id;
        }

        public double getMaxPrice() {
            return maxPrice;
        }

        public String getName() {
            return name;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public Object getUpdateAt() {
            return updateAt;
        }

        public String getUseStatus() {
            return useStatus;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getValidCode() {
            return validCode;
        }

        public int getValidStatus() {
            return validStatus;
        }

        public long getValidityBeginAt() {
            return validityBeginAt;
        }

        public long getValidityEndAt() {
            return validityEndAt;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }

        public void setCreateId(String createId) {
            this.createId = createId;
        }

        public void setDataStatus(int dataStatus) {
            this.dataStatus = dataStatus;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMaxPrice(double maxPrice) {
            this.maxPrice = maxPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setUpdateAt(String updateAt) {
            this.updateAt = updateAt;
        }

        public void setUseStatus(String useStatus) {
            this.useStatus = useStatus;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setValidCode(String validCode) {
            this.validCode = validCode;
        }

        public void setValidStatus(int validStatus) {
            this.validStatus = validStatus;
        }

        public void setValidityBeginAt(long validityBeginAt) {
            this.validityBeginAt = validityBeginAt;
        }

        public void setValidityEndAt(long validityEndAt) {
            this.validityEndAt = validityEndAt;
        }
    }
}
