/*
 * Holds one page of coupon definitions: the current page, a total, a page count and a list of
 * RecordsBean items. RecordsBean has the same field names and types as CounpdetailBean except for
 * amounts and code, and the two classes share no code, so a field added to one does not appear in
 * the other. Both levels are plain mutable holders whose setters store arguments unchanged and
 * whose getters return them, with Java defaults for anything never set. Nothing checks the paging
 * numbers against the list or relates any record field to another.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

public class CouponBeanList {

    /**
     * Paging values stored as given and defaulting to 0; totalPage is not derived from total, and
     * currentPage is not checked against totalPage.
     */
    private int currentPage;
    private int total;
    private int totalPage;
    /**
     * The same list object passes through setRecords and getRecords, so changes made through
     * either reference are shared; it stays null until set.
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
     * Static nested, so records can be built independently of a CouponBeanList and added to its
     * list.
     */
    public static class RecordsBean {

        /**
         * beginAt/endAt and couponEnableAt/couponDisableAt are two separate pairs of longs with no
         * ordering enforced; each reads 0 when never set.
         */
        private long beginAt;
        private String brandName;
        /**
         * companyId, finishAt, status and threshold are typed Object; callers get back whatever
         * was stored, possibly null, and must check its class before casting.
         */
        private Object companyId;
        private int couponDelay;
        private long couponDisableAt;
        private long couponEnableAt;
        private int couponType;
        private String creator;
        private long endAt;
        private Object finishAt;
        private String icon;
        private String id;
        private String name;
        /**
         * parValue and quantity are Strings, so numeric use needs parsing, and Integer.parseInt
         * throws NumberFormatException on text that isn't a number.
         */
        private String parValue;
        private String prompt;
        private String quantity;
        /**
         * receiveLimit, receivedNum and usedNum are separate ints; nothing keeps receivedNum
         * within receiveLimit or usedNum within receivedNum.
         */
        private int receiveLimit;
        private int receivedNum;
        private Object status;
        private int termType;
        private Object threshold;
        private String useStatus;
        private int usedNum;
        /**
         * validStatus and useStatus are Strings here, unlike the int validStatus in
         * CounponListResponce.RecordsBean.
         */
        private String validStatus;
        private List<String> shopIds;

        public long getBeginAt() {
            return beginAt;
        }

        public String getBrandName() {
            return brandName;
        }

        public Object getCompanyId() {
            return companyId;
        }

        public int getCouponDelay() {
            return couponDelay;
        }

        public long getCouponDisableAt() {
            return couponDisableAt;
        }

        public long getCouponEnableAt() {
            return couponEnableAt;
        }

        public int getCouponType() {
            return couponType;
        }

        public String getCreator() {
            return creator;
        }

        public long getEndAt() {
            return endAt;
        }

        public Object getFinishAt() {
            return finishAt;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getParValue() {
            return parValue;
        }

        public String getPrompt() {
            return prompt;
        }

        public String getQuantity() {
            return quantity;
        }

        public int getReceiveLimit() {
            return receiveLimit;
        }

        public int getReceivedNum() {
            return receivedNum;
        }

        public Object getStatus() {
            return status;
        }

        public int getTermType() {
            return termType;
        }

        public Object getThreshold() {
            return threshold;
        }

        public String getUseStatus() {
            return useStatus;
        }

        public int getUsedNum() {
            return usedNum;
        }

        public String getValidStatus() {
            return validStatus;
        }

        /**
         * Returns the stored list itself, so a caller that adds or removes an id changes this
         * record too.
         */
        public List<String> getShopIds() {
            return shopIds;
        }

        public void setBeginAt(long beginAt) {
            this.beginAt = beginAt;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setCompanyId(Object companyId) {
            this.companyId = companyId;
        }

        public void setCouponDelay(int couponDelay) {
            this.couponDelay = couponDelay;
        }

        public void setCouponDisableAt(long couponDisableAt) {
            this.couponDisableAt = couponDisableAt;
        }

        public void setCouponEnableAt(long couponEnableAt) {
            this.couponEnableAt = couponEnableAt;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setEndAt(long endAt) {
            this.endAt = endAt;
        }

        public void setFinishAt(Object finishAt) {
            this.finishAt = finishAt;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParValue(String parValue) {
            this.parValue = parValue;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setReceiveLimit(int receiveLimit) {
            this.receiveLimit = receiveLimit;
        }

        public void setReceivedNum(int receivedNum) {
            this.receivedNum = receivedNum;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public void setTermType(int termType) {
            this.termType = termType;
        }

        public void setThreshold(Object threshold) {
            this.threshold = threshold;
        }

        public void setUseStatus(String useStatus) {
            this.useStatus = useStatus;
        }

        public void setUsedNum(int usedNum) {
            this.usedNum = usedNum;
        }

        public void setValidStatus(String validStatus) {
            this.validStatus = validStatus;
        }

        /**
         * Keeps the caller's list rather than a copy, so later changes the caller makes to it show
         * up in this record.
         */
        public void setShopIds(List<String> shopIds) {
            this.shopIds = shopIds;
        }
    }
}
