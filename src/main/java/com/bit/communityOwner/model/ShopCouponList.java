/*
 * Models one page of coupon records: the outer class holds paging counters and a list of
 * RecordsBean entries, and each entry carries one coupon's identifiers, time bounds, counts and
 * status values. Data enters only through setters and leaves through getters, with no computation
 * anywhere. The counters currentPage, total and totalPage are stored independently of the list, so
 * nothing keeps them consistent with records.size(). Unlike RoomListBean, neither class is
 * Serializable.
 */
package com.bit.communityOwner.model;

import java.util.List;

public class ShopCouponList {

    /**
     * Defaults to 0 until set, which cannot be told apart here from a page explicitly numbered 0.
     */
    private int currentPage;
    private int total;
    private int totalPage;
    /**
     * Null until setRecords is called, so iterating getRecords() on a fresh instance throws
     * NullPointerException; callers should check for null first.
     */
    private List<RecordsBean> records;

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the returned list
     * alter this object's contents.
     */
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

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list also show
     * up here.
     */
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
     * Static nested, so an entry can be created without an outer ShopCouponList and reused in
     * other lists.
     */
    public static class RecordsBean {

        /**
         * beginAt/endAt, enableAt/disableAt, couponEnableAt/couponDisableAt and receiveAt are
         * longs with no unit or ordering enforced. Nothing checks that a begin value precedes its
         * end, and unset ones read 0.
         */
        private long beginAt;
        private String brandName;
        private String code;
        /**
         * companyId, finishAt, quantity and threshold are typed Object and accept any value,
         * including null, so a reader must test the runtime type before casting. An absent
         * finishAt stays null, whereas an unset long time field reads 0.
         */
        private Object companyId;
        private int couponDelay;
        private long couponDisableAt;
        private long couponEnableAt;
        private int couponType;
        private String creator;
        private long disableAt;
        private long enableAt;
        private long endAt;
        private Object finishAt;
        private String icon;
        private String id;
        private String name;
        /**
         * Kept as text, so numeric use such as summing or comparing face values needs parsing,
         * which can fail on a non-numeric string.
         */
        private String parValue;
        private String prompt;
        private Object quantity;
        private long receiveAt;
        /**
         * receiveLimit, receivedNum and usedNum are independent ints: no code caps receivedNum at
         * receiveLimit or usedNum at receivedNum.
         */
        private int receiveLimit;
        private int receivedNum;
        /**
         * shopId and shopIds are stored separately and never reconciled, so one may be set while
         * the other is null or disagrees with it.
         */
        private String shopId;
        private int status;
        private String templateId;
        private int termType;
        private Object threshold;
        /**
         * useStatus and validStatus are Strings, while status, couponType and termType are ints,
         * so comparisons need equals for the first group and == for the second.
         */
        private String useStatus;
        private int usedNum;
        private String userId;
        private String validStatus;
        private List<String> shopIds;

        public long getBeginAt() {
            return beginAt;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getCode() {
            return code;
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

        public long getDisableAt() {
            return disableAt;
        }

        public long getEnableAt() {
            return enableAt;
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

        public Object getQuantity() {
            return quantity;
        }

        public long getReceiveAt() {
            return receiveAt;
        }

        public int getReceiveLimit() {
            return receiveLimit;
        }

        public int getReceivedNum() {
            return receivedNum;
        }

        public String getShopId() {
            return shopId;
        }

        /**
         * Like getRecords, this returns the stored list directly, and it is null until setShopIds
         * runs.
         */
        public List<String> getShopIds() {
            return shopIds;
        }

        public int getStatus() {
            return status;
        }

        public String getTemplateId() {
            return templateId;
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

        public String getUserId() {
            return userId;
        }

        public String getValidStatus() {
            return validStatus;
        }

        public void setBeginAt(long beginAt) {
            this.beginAt = beginAt;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setCode(String code) {
            this.code = code;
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

        public void setDisableAt(long disableAt) {
            this.disableAt = disableAt;
        }

        public void setEnableAt(long enableAt) {
            this.enableAt = enableAt;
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

        public void setQuantity(Object quantity) {
            this.quantity = quantity;
        }

        public void setReceiveAt(long receiveAt) {
            this.receiveAt = receiveAt;
        }

        public void setReceiveLimit(int receiveLimit) {
            this.receiveLimit = receiveLimit;
        }

        public void setReceivedNum(int receivedNum) {
            this.receivedNum = receivedNum;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setShopIds(List<String> shopIds) {
            this.shopIds = shopIds;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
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

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setValidStatus(String validStatus) {
            this.validStatus = validStatus;
        }
    }
}
