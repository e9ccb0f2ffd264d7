package com.bit.communityOwner.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 钥匙/临时通行证分页列表（/v1/user/card/get/list）
 */
public class CardListBean {

    private int currentPage;
    private int total;
    private List<RecordsBean> records;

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

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * 经 Intent 以 Serializable 传给详情页
     */
    public static class RecordsBean implements Serializable {

        private String id;
        private String communityId;
        private String keyId;
        private String keyNo;
        private String protocolKey;
        private List<String> roomName;
        private long startDate;
        private long endDate;
        private int validState;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCommunityId() {
            return communityId;
        }

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
        }

        public String getKeyId() {
            return keyId;
        }

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }

        public String getKeyNo() {
            return keyNo;
        }

        public void setKeyNo(String keyNo) {
            this.keyNo = keyNo;
        }

        public String getProtocolKey() {
            return protocolKey;
        }

        public void setProtocolKey(String protocolKey) {
            this.protocolKey = protocolKey;
        }

        public List<String> getRoomName() {
            return roomName;
        }

        public void setRoomName(List<String> roomName) {
            this.roomName = roomName;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public int getValidState() {
            return validState;
        }

        public void setValidState(int validState) {
            this.validState = validState;
        }
    }
}
