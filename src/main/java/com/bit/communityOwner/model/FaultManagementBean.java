package com.bit.communityOwner.model;

import java.util.List;

/**
 * 我的报修分页列表（/v1/property/user-faults）
 */
public class FaultManagementBean {

    private int currentPage;
    private int totalPage;
    private List<RecordsBean> records;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class RecordsBean {

        private String id;
        private int faultType;
        private int faultItem;
        private String faultAddress;
        private String faultContent;
        private int faultStatus;
        private String evaluate;
        private long playTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getFaultType() {
            return faultType;
        }

        public void setFaultType(int faultType) {
            this.faultType = faultType;
        }

        public int getFaultItem() {
            return faultItem;
        }

        public void setFaultItem(int faultItem) {
            this.faultItem = faultItem;
        }

        public String getFaultAddress() {
            return faultAddress;
        }

        public void setFaultAddress(String faultAddress) {
            this.faultAddress = faultAddress;
        }

        public String getFaultContent() {
            return faultContent;
        }

        public void setFaultContent(String faultContent) {
            this.faultContent = faultContent;
        }

        public int getFaultStatus() {
            return faultStatus;
        }

        public void setFaultStatus(int faultStatus) {
            this.faultStatus = faultStatus;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public long getPlayTime() {
            return playTime;
        }

        public void setPlayTime(long playTime) {
            this.playTime = playTime;
        }
    }
}
