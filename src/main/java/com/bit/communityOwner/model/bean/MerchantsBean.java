/*
 * Carries a list of MerchantBean entries together with paging counters for total count, total
 * pages, current page and page size.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

public class MerchantsBean {
    /**
     * All paging counters are Strings, so comparing or computing with them needs parsing first,
     * and each stays null until set.
     */
    private String totalCount;
    private String totalPage;
    private String currentPage;
    private String pageSize;
    private List<MerchantBean> list;

    public String getCurrentPage() {
        return currentPage;
    }

    public List<MerchantBean> getList() {
        return list;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setList(List<MerchantBean> list) {
        this.list = list;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
}
