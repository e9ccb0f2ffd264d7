package com.bit.communityOwner.model.bean.request;

import java.util.List;

/**
 * 分页数据 {currentPage, total, totalPage, records}
 */
public class DataPagesBean<T> {

    private int currentPage;
    private int total;
    private int totalPage;
    private List<T> records;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }
}
