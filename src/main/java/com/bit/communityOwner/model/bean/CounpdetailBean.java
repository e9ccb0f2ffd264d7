/*
 * Holds the full field set for one coupon as plain data: identifiers and names, two pairs of time
 * bounds as longs, issue and use counters, several status values and the list of shop ids it
 * applies to. Every setter stores its argument unchanged and every getter returns it; nothing
 * relates one field to another, so any ordering or count rules must be kept by whoever fills the
 * object in. Fields never set keep the Java defaults of null, 0 or false.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

public class CounpdetailBean {

    /**
     * amounts and code appear here but not in CouponBeanList.RecordsBean, which otherwise has the
     * same field names and types.
     */
    private int amounts;
    /**
     * beginAt/endAt and couponEnableAt/couponDisableAt are two separate pairs of long values; no
     * check makes the first of either pair come before the second, and each pair reads 0 when
     * unset.
     */
    private long beginAt;
    private String brandName;
    private String code;
    /**
     * companyId, finishAt, status and threshold are typed Object, so callers receive whatever was
     * stored, possibly null, and must check its class before casting.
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
     * parValue and quantity are Strings, so any arithmetic needs parsing first, and
     * Integer.parseInt or Double.parseDouble throw NumberFormatException on non-numeric text.
     */
    private String parValue;
    private String prompt;
    private String quantity;
    /**
     * receiveLimit, receivedNum and usedNum are independent ints; nothing keeps one within
     * another.
     */
    private int receiveLimit;
    private int receivedNum;
    private Object status;
    private int termType;
    private Object threshold;
    private String useStatus;
    private int usedNum;
    /**
     * validStatus is a String here but an int in CounponListResponce.RecordsBean, so the value
     * can't be copied between the two without conversion.
     */
    private String validStatus;
    /**
     * getShopIds returns this same list object rather than a copy, so a change made through either
     * reference is seen by both; it is null until setShopIds is called.
     */
    private List<String> shopIds;

    public int getAmounts() {
        return amounts;
    }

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

    public List<String> getShopIds() {
        return shopIds;
    }

    public void setAmounts(int amounts) {
        this.amounts = amounts;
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

    public void setShopIds(List<String> shopIds) {
        this.shopIds = shopIds;
    }
}
