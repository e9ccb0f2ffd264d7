/*
 * Holds one page of a paged result: a list of VisitModel records plus counters for the current
 * page, the total and the total pages, all filled in only by setters.
 */
package com.bit.communityOwner.model;

import java.util.List;

/*
 * 访客申请列表
 *
 */
public class VisitApplyListModel {

    private Integer currentPage;
    private Integer total;
    private Integer totalPage;
    private List<VisitModel> records;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<VisitModel> getRecords() {
        return records;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    /**
     * The parameter is named current but sets currentPage; all four fields are boxed, so each
     * reads null until set.
     */
    public void setCurrentPage(Integer current) {
        this.currentPage = current;
    }

    public void setRecords(List<VisitModel> records) {
        this.records = records;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }


}
