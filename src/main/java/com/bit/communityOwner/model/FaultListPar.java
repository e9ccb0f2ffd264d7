/*
 * Collects the filters and paging values for a repair-list query. Setters fill it and getters read
 * it back, with no checks or defaults beyond Java's own. The filter strings stay null until set,
 * and page and size start at 0.
 */
package com.bit.communityOwner.model;

/**
 * 报修列表 查询参数
 */
public class FaultListPar {
    private String faultType;
    private String faultItem;
    private String faultStatus;
    private String userId;
    private String communityId;
    private String evaluate;
    /**
     * Both page and size are stored as given, so zero or negative numbers pass through unchanged.
     * Whatever builds the query must decide what they mean.
     */
    private int page;
    private int size;

    public String getCommunityId() {
        return communityId;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public String getFaultItem() {
        return faultItem;
    }

    public String getFaultStatus() {
        return faultStatus;
    }

    public String getFaultType() {
        return faultType;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public String getUserId() {
        return userId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public void setFaultItem(String faultItem) {
        this.faultItem = faultItem;
    }

    public void setFaultStatus(String faultStatus) {
        this.faultStatus = faultStatus;
    }

    public void setFaultType(String faultType) {
        this.faultType = faultType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
