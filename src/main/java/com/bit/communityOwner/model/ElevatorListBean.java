/*
 * Holds one page of elevator records together with the current and total page numbers; the only
 * field that can change is each record's check flag.
 */
package com.bit.communityOwner.model;

import java.io.Serializable;
import java.util.List;

/**
 * 电梯分页列表（/v1/communityIoT/elevator/list）
 */
public class ElevatorListBean {

    private int currentPage;
    private int totalPage;
    private List<RecordsBean> records;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * 选中后经 Intent 以 Serializable 传回
     */
    public static class RecordsBean implements Serializable {

        private String id;
        private String name;
        /**
         * The only settable field, so a list screen can mark records; because the record is
         * Serializable, the mark goes with it.
         */
        private boolean check;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
