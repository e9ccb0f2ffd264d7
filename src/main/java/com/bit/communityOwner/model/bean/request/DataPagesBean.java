/*
 * Generic read-only page wrapper reused for any record type T, so each list endpoint needs no page
 * class of its own.
 */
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

    public int getTotal() {
        return total;
    }

    public List<T> getRecords() {
        return records;
    }
}
