/*
 * Holds one page of the user's repair requests with the current and total page numbers; each
 * record is a read-only summary.
 */
package com.bit.communityOwner.model;

import java.util.List;

/**
 * 我的报修分页列表（/v1/property/user-faults）
 */
public class FaultManagementBean {

    private int currentPage;
    /**
     * Together with currentPage, this tells a caller whether another page remains; page 2 of 3,
     * for example, means one more page.
     */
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

    public static class RecordsBean {

        private String id;
        private int faultType;
        private int faultItem;
        private String faultAddress;
        private String faultContent;
        private int faultStatus;
        /**
         * This is a String here, unlike the int evaluate in FaultDetailBean, so values from the
         * two beans must be converted before they are compared.
         */
        private String evaluate;
        private long playTime;

        public String getId() {
            return id;
        }

        public int getFaultType() {
            return faultType;
        }

        public int getFaultItem() {
            return faultItem;
        }

        public String getFaultAddress() {
            return faultAddress;
        }

        public String getFaultContent() {
            return faultContent;
        }

        public int getFaultStatus() {
            return faultStatus;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public long getPlayTime() {
            return playTime;
        }
    }
}
